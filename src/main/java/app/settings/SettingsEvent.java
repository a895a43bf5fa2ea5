package app.settings;

/**
 * Posted on the event bus after a settings action: 0 cache and downloads cleared, 2 cache and
 * sync dates reset.
 */
public final class SettingsEvent {

    public final int status;

    public SettingsEvent(int status) {
        this.status = status;
    }
}
