/*
 * Runnable that reports a bookmark change from the page to the article listener, using the map's
 * "artid", "action" and "bookmarkId" values.
 */
package app.reading.webbridge;

import java.util.Map;

public final class BookmarkTask implements Runnable {
    public final LoadingStatusObserver.Bridge bridge;
    public final Map params;

    @Override
    public final void run() {
        LoadingStatusObserver.Bridge bridge = this.bridge;
        Map map = this.params;
        // Only the action "added" passes the bookmark id. {artid:"a1", action:"removed"}, or a
        // missing action, gives ("a1", null).
        bridge.observer.articleListener.onSelectionChanged((String) map.get("artid"), "added".equals(map.get("action")) ? (String) map.get("bookmarkId") : null);
    }

    public BookmarkTask(LoadingStatusObserver.Bridge bridge, Map map) {
        this.bridge = bridge;
        this.params = map;
    }
}
