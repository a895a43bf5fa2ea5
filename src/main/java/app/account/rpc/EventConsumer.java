/*
 * Publishes a received FollowStats on the app EventBus as a ConsumerEvent tagged with the key
 * given at construction.
 */
package app.account.rpc;

import app.core.events.ConsumerEvent;

import app.profile.model.FollowStats;

import app.events.EventBus;

import io.reactivex.functions.Consumer;

public final class EventConsumer implements Consumer
{
    public final String key;

    public EventConsumer(String key)
    {
        this.key = key;
    }

    @Override
    public final void accept(Object res)
    {
        String key = this.key;
        // Any other input type fails here with a ClassCastException.
        FollowStats stats = (FollowStats)res;
        EventBus bus = EventBus.instance;
        ConsumerEvent event = new ConsumerEvent(key, stats);
        bus.subject.onNext(event);
    }
}
