package app.core.events;

/**
 * Posted when a sync with the service has finished.
 */
public class SyncEvent {
}
