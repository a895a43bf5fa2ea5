package app.library.sync;

/**
 * Records an activation: the values it gave the item (certificate, expiration, layout version,
 * reading direction, screenshot and speech options) are stored with the item.
 */
public final class ActivationTracker {
    public static final ActivationTracker INSTANCE = new ActivationTracker();

    public final void onActivated(MyLibraryItem item) {
        item.save();
    }
}
