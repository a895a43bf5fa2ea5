package app.news.reader.main.radio.model;

/**
 * Sent to a radio feed's listener once its articles are loaded.
 */
public final class LoadedEvent implements app.feed.model2.IssueSource {
}
