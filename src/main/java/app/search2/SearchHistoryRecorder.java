/*
 * Stores each submitted query with the current time in the history table of the shared search
 * database, then notifies an optional listener. A failed write is printed and doesn't stop the
 * listener call; the listener's boolean result is ignored.
 */
package app.search2;

import app.di.ServiceLocator;

public class SearchHistoryRecorder {

    public SearchHistoryListener listener;

    public SearchHistoryRecorder() {
    }

    public void recordQuery(SearchRequest request) {
        FullTextSearchDatabase database = ServiceLocator.instance.getFullTextSearchDatabase();
        String query = request.getQuery();
        long currentTimeMillis = System.currentTimeMillis();
        // The query goes into the SQL as a quoted literal through escapeQuotes, and the time as a
        // numeric literal.
        String sql = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('"
                + database.escapeQuotes(query) + "', " + currentTimeMillis + ");";
        try {
            database.database.execSQL(sql);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (listener != null) {
            listener.onSearchQuery(request);
        }
    }

    public interface SearchHistoryListener {
        boolean onSearchQuery(SearchRequest request);
    }
}
