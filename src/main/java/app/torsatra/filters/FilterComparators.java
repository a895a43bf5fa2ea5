package app.torsatra.filters;

import java.util.Comparator;

import app.catalog.sync.CountryItem;

/**
 * The orders of the catalog's filter tabs.
 */
public final class FilterComparators {
    /** Countries with the most titles first. */
    public static final Comparator<CountryItem> countryOrder = new Comparator<CountryItem>() {
        @Override
        public int compare(CountryItem first, CountryItem second) {
            return Integer.compare(second.count, first.count);
        }
    };
}
