/*
 * Injection provider for the catalog filter. InstanceHolder gives one shared provider, while get
 * builds a new filter on every call.
 */
package app.core.catalog.sync;

/** Gives the catalog filter. */
public final class CatalogFilterProvider implements javax.inject.Provider<app.core.catalog.sync.CatalogFilter> {
    public static final class InstanceHolder {
        public static final CatalogFilterProvider INSTANCE = new CatalogFilterProvider();
    }


    @Override
    public app.core.catalog.sync.CatalogFilter get() {
        return new CatalogFilter();
    }
}
