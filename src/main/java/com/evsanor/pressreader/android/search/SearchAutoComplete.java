/*
 * Overrides the platform's suggestion filtering. When the adapter's filter is a SearchFilter and a
 * SearchView is attached, suggestions are fetched as an Rx stream on the io scheduler. Results,
 * errors and completion are delivered on the main thread to consumers that hold this view and the
 * query text. The subscription is kept in searchView.suggestionLoader, so each new query disposes
 * the previous one. The loading indicator is shown when a fetch starts and hidden in
 * onFilterComplete.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListAdapter;

import app.search2.SearchCompleteAction;
import app.search2.SearchErrorConsumer;
import app.search2.SearchFilter;
import app.search2.SearchResultConsumer;

/**
 * The search field: its suggestions come from the adapter's SearchFilter as a stream, shown while
 * the field still holds the query they were asked for; a loading indicator shows meanwhile.
 */
public class SearchAutoComplete extends AutoCompleteTextView {
    public SearchView searchView;
    public View progressView;

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchView(SearchView searchView) {
        this.searchView = searchView;
    }

    public void setLoadingIndicator(View progressView) {
        this.progressView = progressView;
    }

    /** Asks the filter again for the current text. */
    public void updateSuggestions() {
        performFiltering(getText(), 0);
    }

    @Override
    public void performFiltering(CharSequence text, int keyCode) {
        // With no SearchFilter, or no SearchView to hold the subscription, the platform's own
        // Filter handles the text.
        if (!(getFilter() instanceof SearchFilter) || searchView == null) {
            super.performFiltering(text, keyCode);
            return;
        }
        if (searchView.suggestionLoader != null) {
            // Disposing the older fetch keeps results for a previous query from arriving after a
            // newer query has been started.
            searchView.suggestionLoader.dispose();
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        searchView.suggestionLoader = ((SearchFilter<?>) getFilter()).fetchSuggestions(text.toString())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SearchResultConsumer(this, text), new SearchErrorConsumer(this, text), new SearchCompleteAction(this));
    }

    @Override
    public void onFilterComplete(int count) {
        if (progressView != null) {
            // This hides the indicator that performFiltering showed, before the base class updates
            // the list.
            progressView.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }

    public static int accessResultCount(SearchAutoComplete autoComplete) {
        ListAdapter adapter = autoComplete.getAdapter();
        // With no adapter, the count is zero results.
        return adapter != null ? adapter.getCount() : 0;
    }

    public static Filter accessFilter(SearchAutoComplete autoComplete) {
        return autoComplete.getFilter();
    }

    public static Filter accessErrorFilter(SearchAutoComplete autoComplete) {
        return autoComplete.getFilter();
    }
}
