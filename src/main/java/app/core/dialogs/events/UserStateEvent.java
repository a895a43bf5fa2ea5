package app.core.dialogs.events;

/**
 * Posted when the signed-in user's state has changed.
 */
public class UserStateEvent {
}
