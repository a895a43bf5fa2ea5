package app.core.events;

/**
 * Posted when the hub's data has changed and should be built again.
 */
public class DataChangedEvent {
}
