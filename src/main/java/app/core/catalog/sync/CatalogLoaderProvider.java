/*
 * Injection provider whose get builds a new CatalogLoader from ServiceLocator's context on each
 * call, so ServiceLocator must be set up first. InstanceHolder holds the shared provider.
 */
package app.core.catalog.sync;

/** Gives a catalog loader for the app's context. */
public final class CatalogLoaderProvider implements javax.inject.Provider<k.a.a.a.e.catalog.CatalogLoader> {
    public static final class InstanceHolder {
        public static final CatalogLoaderProvider INSTANCE = new CatalogLoaderProvider();
    }


    @Override
    public k.a.a.a.e.catalog.CatalogLoader get() {
        return new k.a.a.a.e.catalog.CatalogLoader(app.di.ServiceLocator.getInstance().context);
    }
}
