/*
 * Zero-argument function that looks up the newspaper provider from the service locator on each
 * invoke; NewspaperSearchViewModel hands INSTANCE to a Kotlin lazy, so the lookup happens at the
 * first getProvider call.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CatalogHolderProvider extends Lambda<NewspaperProvider> implements Function0<NewspaperProvider> {
    public static final CatalogHolderProvider INSTANCE = new CatalogHolderProvider();

    public CatalogHolderProvider() {
        // The 0 passed to Lambda is the function's arity, matching Function0.
        super(0);
    }

    @Override
    public NewspaperProvider invoke() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        return serviceLocator.getNewspaperProvider();
    }
}
