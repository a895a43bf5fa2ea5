package app.core.dialogs.events;

/**
 * Posted when the downloaded library has changed.
 */
public class LibraryUpdatedEvent {
}
