package app.core.analytics.events;

/** Analytics events waiting to be sent (the graph gives one). */
public final class EventQueue {
}
