package app.core.dialogs.events;

/**
 * Posted when a hub banner was shown or dismissed.
 */
public class BannerStateEvent {
}
