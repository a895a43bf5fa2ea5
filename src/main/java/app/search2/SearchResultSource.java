/*
 * Callable that looks up word completions in the full-text search index: it matches terms
 * beginning with the query, orders them by their documents count, descending, and wraps each in a
 * SearchItem.
 */
package app.search2;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.rpc.SearchItem;

/**
 * The indexed words that start with the query, those found in the most articles first.
 */
public class SearchResultSource implements Callable<List<SearchItem>> {
    private final FullTextSearchDatabase database;
    private final String query;
    private final int maxResults;

    public SearchResultSource(FullTextSearchDatabase database, String query, int maxResults) {
        this.database = database;
        this.query = query;
        this.maxResults = maxResults;
    }

    @Override
    public List<SearchItem> call() throws Exception {
        List<SearchItem> items = new ArrayList<>();
        // The query is lower-cased with Locale.US and gets a trailing % to form a LIKE prefix
        // pattern; it and the limit are bound parameters. For query "Ca" and maxResults 5 the
        // pattern is "ca%" and at most five terms come back.
        Cursor cursor = database.database.rawQuery("SELECT term FROM full_text_search_index WHERE col = '*' AND term LIKE ? ORDER BY documents DESC LIMIT ?",
                new String[]{query.toLowerCase(Locale.US) + "%", String.valueOf(maxResults)});
        // The cursor is closed in finally, even when reading a row throws.
        try {
            while (cursor.moveToNext()) {
                items.add(new SearchItem(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
