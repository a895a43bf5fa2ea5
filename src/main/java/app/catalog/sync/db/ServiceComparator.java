/*
 * Compares TypeCounter entries by their type's localized name through the given collator, so the
 * list follows the names as shown rather than any fixed order of the types.
 */
package app.catalog.sync.db;

import java.text.Collator;
import java.util.Comparator;

import app.core.catalog.provider.NewspaperProvider;

/**
 * Orders publication types by their shown name with the given collator.
 */
public final class ServiceComparator implements Comparator<NewspaperProvider.TypeCounter> {
    public final Collator collator;

    public ServiceComparator(NewspaperProvider provider, Collator collator) {
        this.collator = collator;
    }

    @Override
    public int compare(NewspaperProvider.TypeCounter first, NewspaperProvider.TypeCounter second) {
        return collator.compare(first.type.getLocalizedName(), second.type.getLocalizedName());
    }
}
