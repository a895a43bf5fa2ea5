/*
 * Filterable list adapter base for search results; clear does nothing here.
 */
package app.search2;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapter extends BaseAdapter implements Filterable {

    public void clear() {
    }
}
