package app.ui.filter;

import a1.u.c.i;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class PlainFilter extends PopupFilter {
    public final NewspaperFilter filter;

    /**
     * Only filter is kept; anchor is null-checked and then dropped.
     */
    public PlainFilter(NewspaperFilter filter, View anchor) {
        super();
        i.e(filter, "filter");
        i.e(anchor, "anchor");
        this.filter = filter;
    }
}
