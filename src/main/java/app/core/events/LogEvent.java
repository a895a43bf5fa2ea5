package app.core.events;

/**
 * Posted when debug mode is switched in the debug settings.
 */
public class LogEvent {
    public final boolean enabled;

    public LogEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
