/*
 * Function0 that NewspaperCache wraps in kotlin lazy as its provider initializer: when first
 * invoked it reads the newspaper provider from the ServiceLocator singleton. It keeps no state, so
 * the one shared INSTANCE is used.
 */
package app.catalog.issues;

import app.core.catalog.provider.NewspaperProvider;
import app.di.ServiceLocator;

public final class NewspaperProviderLookup extends kotlin.jvm.internal.Lambda<NewspaperProvider> implements kotlin.jvm.functions.Function0<NewspaperProvider> {
    public static final NewspaperProviderLookup INSTANCE = new NewspaperProviderLookup();

    public NewspaperProviderLookup() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public NewspaperProvider invoke() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        return serviceLocator.getNewspaperProvider();
    }
}
