/*
 * Posts a ProfileUpdatedEvent carrying the configured name to the shared EventBus subject each
 * time the action runs.
 */
package app.account.rpc;

import app.core.events.ProfileUpdatedEvent;

import app.events.EventBus;

import io.reactivex.functions.Action;

public final class EventPoster implements Action {

  public final String eventName;

  public EventPoster(String eventName) {
    this.eventName = eventName;
  }

  @Override
  public final void run() {
    String s = this.eventName;
    EventBus bus = EventBus.instance;
    ProfileUpdatedEvent event = new ProfileUpdatedEvent(s);
    bus.subject.onNext(event);
  }
}
