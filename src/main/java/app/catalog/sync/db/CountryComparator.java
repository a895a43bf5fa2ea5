/*
 * Compares CountryItem objects by their name field through the collator passed in, so list order
 * follows that collator's locale and strength rather than plain string order.
 */
package app.catalog.sync.db;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.sync.CountryItem;
import app.core.catalog.provider.NewspaperProvider;

/**
 * Orders countries by name with the given collator.
 */
public final class CountryComparator implements Comparator<CountryItem> {
    public final Collator collator;

    public CountryComparator(NewspaperProvider provider, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(CountryItem first, CountryItem second) {
        return collator.compare(first.name, second.name);
    }
}
