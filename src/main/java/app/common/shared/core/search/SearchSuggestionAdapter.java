/*
 * Backs the search view's drop-down rows. The filter from getFilter reads matching history rows
 * inside an Observable, and showResults swaps them into the item list and redraws. getCount,
 * getItem and getView all read that list by position, so each change to it is followed by
 * notifyDataSetChanged.
 */
package app.common.shared.core.search;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.evsanor.pressreader.android.search.SearchView;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.search2.SearchAdapter;
import app.search2.SearchFilter;
import app.search2.SearchResult2;

/**
 * Suggests earlier searches that start with the typed text, newest first, from the search
 * history table.
 */
public final class SearchSuggestionAdapter extends SearchAdapter {
    public final SearchView searchView;
    /**
     * Rows in display order, newest history entry first; empty until a result arrives and again
     * after clear.
     */
    public final List<String> items = new ArrayList<>();

    public SearchSuggestionAdapter(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Redraws at once so the drop-down does not keep showing rows the list no longer has.
     */
    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one, or else inflates the platform's one-line drop-down
        // item; the cast relies on that layout's root being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : View.inflate(parent.getContext(), android.R.layout.simple_dropdown_item_1line, null));
        view.setText(items.get(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new SearchFilter<SearchResult2<List<String>>>() {
            @Override
            public void showResults(SearchResult2<List<String>> result) {
                items.clear();
                // A null result still leaves the list emptied, so suggestions for an older query
                // are not left on screen.
                if (result != null) {
                    items.addAll(result.value);
                }
                notifyDataSetChanged();
            }

            @Override
            public io.reactivex.Observable<SearchResult2<List<String>>> fetchSuggestions(final String query) {
                // fromCallable puts off the database query until the filter subscribes, and an
                // exception thrown inside reaches the subscriber as an error.
                return io.reactivex.Observable.fromCallable(() -> {
                    SearchResult2<List<String>> result = new SearchResult2<>();
                    result.value = new ArrayList<>();
                    // The typed text plus % is bound as the LIKE argument, so it matches entries
                    // that begin with it: typing cli matches climate. The query returns at most
                    // ten rows, newest history_time first.
                    Cursor cursor = ServiceLocator.getInstance().getFullTextSearchDatabase().database.rawQuery(
                            "SELECT history_text FROM full_text_search_history WHERE history_text LIKE ? ORDER BY history_time DESC LIMIT 10",
                            new String[]{query + "%"});
                    // The finally closes the cursor even when reading a row throws.
                    try {
                        while (cursor.moveToNext()) {
                            result.value.add(cursor.getString(0));
                        }
                    } finally {
                        cursor.close();
                    }
                    return result;
                });
            }
        };
    }
}
