package app.core.dialogs;

import app.core.dialogs.events.CatalogChangedEvent;

import n1.b.d0.i;

public final class EnabledFilterPredicate implements i {

    public static final EnabledFilterPredicate INSTANCE = new EnabledFilterPredicate();
    @Override
    public final boolean a(Object event) {

        // The cast fails if anything other than a CatalogChangedEvent reaches this filter.
        return ((CatalogChangedEvent) event).enabled;

    }

}
