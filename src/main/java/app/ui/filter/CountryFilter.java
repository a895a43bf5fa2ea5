/*
 * PopupFilter variant that carries a NewspaperFilter, the countries to offer and the view to
 * anchor the popup to. It rejects null arguments, stores the list reference as given, and has no
 * behaviour of its own.
 */
package app.ui.filter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.sync.CountryItem;

public final class CountryFilter extends PopupFilter {
    public final View anchor;
    public final List<CountryItem> countries;
    public final NewspaperFilter filter;

    public CountryFilter(NewspaperFilter filter, List<? extends CountryItem> countries, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(countries, "countries");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.filter = filter;
        this.countries = (List<CountryItem>) countries;
        this.anchor = anchor;
    }
}
