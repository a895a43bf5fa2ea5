/*
 * Passes only events whose enabled flag is set. Each event must be a CatalogChangedEvent, or the
 * cast throws ClassCastException.
 */
package app.core.dialogs;

import app.core.events.CatalogChangedEvent;

import io.reactivex.functions.Predicate;

public final class EnabledFilterPredicate implements Predicate<Object> {

    public static final EnabledFilterPredicate INSTANCE = new EnabledFilterPredicate();
    @Override
    public final boolean test(Object event) {

        return ((CatalogChangedEvent) event).enabled;

    }

}
