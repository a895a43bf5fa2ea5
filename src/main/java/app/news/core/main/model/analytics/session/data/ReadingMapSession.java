package app.news.core.main.model.analytics.session.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading map of one issue's page view: what part of which page the reader has on screen.
 */
public class ReadingMapSession {
    public final String issueId;
    public final List<Entry> entries = new ArrayList<>();

    public ReadingMapSession(String issueId) {
        this.issueId = issueId;
    }

    /** One shown area of a page. */
    public static class Entry {
    }
}
