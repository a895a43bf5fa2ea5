/*
 * A shared, argument-free function that looks up the newspaper provider in the ServiceLocator each
 * time it is invoked, so the lookup waits until a caller first needs the provider.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CatalogProviderGetter extends Lambda<NewspaperProvider> implements Function0<NewspaperProvider> {
    public static final CatalogProviderGetter INSTANCE = new CatalogProviderGetter();

    public CatalogProviderGetter() {
        // The arity of 0 matches Function0.
        super(0);
    }

    @Override
    public NewspaperProvider invoke() {
        ServiceLocator AppContext = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(AppContext, "ServiceLocator.getInstance()");
        return AppContext.getNewspaperProvider();
    }
}
