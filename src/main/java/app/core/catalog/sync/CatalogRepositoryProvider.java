/*
 * Injection provider for the catalog repository. InstanceHolder keeps one shared provider, and
 * each get call returns a new, separate repository.
 */
package app.core.catalog.sync;

/** Gives the catalog repository. */
public final class CatalogRepositoryProvider implements javax.inject.Provider<app.core.catalog.sync.CatalogRepository> {
    public static final class InstanceHolder {
        public static final CatalogRepositoryProvider INSTANCE = new CatalogRepositoryProvider();
    }


    @Override
    public app.core.catalog.sync.CatalogRepository get() {
        return new CatalogRepository();
    }
}
