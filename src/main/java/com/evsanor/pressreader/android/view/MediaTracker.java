package com.evsanor.pressreader.android.view;

import app.core.logging.Logger;
import app.issue.parse.Action;

/** Counts what the page's media players do (starts, completions), by media category. */
public class MediaTracker {
    public final String source;
    public int events;

    public MediaTracker(String source) {
        this.source = source;
    }

    public void logEvent(Action.AnalyticsCategory category, String event) {
        events++;
        Logger.info("MediaTracker", category + " " + event + " " + source);
    }

    public void track(Action.AnalyticsCategory category, String event) {
        logEvent(category, event);
    }
}
