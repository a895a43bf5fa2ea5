/*
 * Base filter that works asynchronously: subclasses fetch suggestions as an RxJava Observable and
 * display them with showResults. Synchronous performFiltering throws.
 */
package app.search2;

import android.widget.Filter;

public abstract class SearchFilter<T extends SearchResult2> extends Filter {

    abstract public void showResults(T result);

    abstract public io.reactivex.Observable<T> fetchSuggestions(String query);

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void publishResults(CharSequence constraint, Filter.FilterResults results) {
    }
}
