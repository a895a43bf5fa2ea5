/*
 * Provider returning a new EventQueue from each get. The context provider is held, but the
 * no-argument constructor draws nothing from it.
 */
package app.core.analytics.events;

/** Gives the analytics event queue. */
public final class EventQueueProvider implements javax.inject.Provider<app.core.analytics.events.EventQueue> {
    public final javax.inject.Provider<android.content.Context> contextProvider;

    public EventQueueProvider(javax.inject.Provider<android.content.Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public app.core.analytics.events.EventQueue get() {
        return new app.core.analytics.events.EventQueue();
    }
}
