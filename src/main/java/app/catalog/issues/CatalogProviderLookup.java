package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;

/**
 * Resolves the newspaper provider from the service locator for the loader's lazy delegate.
 */
public final class CatalogProviderLookup extends a1.u.c.k_2 implements a1.u.b.a<NewspaperProvider> {
    public static final CatalogProviderLookup INSTANCE = new CatalogProviderLookup();

    public CatalogProviderLookup() {
        super(0);
    }

    @Override // a1.u.b.a
    public NewspaperProvider invoke() {
        ServiceLocator serviceLocator = ServiceLocator.INSTANCE;
        a1.u.c.i.d(serviceLocator, "ServiceLocator.getInstance()");
        return serviceLocator.getNewspaperProvider();
    }
}
