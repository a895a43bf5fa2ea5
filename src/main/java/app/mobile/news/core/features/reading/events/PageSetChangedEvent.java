package app.mobile.news.core.features.reading.events;

/** Posted on the event bus when the pages saved to a collection change. */
public class PageSetChangedEvent {
}
