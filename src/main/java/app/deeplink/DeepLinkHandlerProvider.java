/*
 * Lets injection create a fresh deep link handler on demand from three other providers.
 */
package app.deeplink;

import app.deviceid.AppSettings;
import app.library.sync.MyLibraryCatalog;
import app.torsatra.BaseNavigator;

import javax.inject.Provider;

// Creates the DeepLinkHandler from the injected settings, navigator and library catalog.
public final class DeepLinkHandlerProvider implements Provider<DeepLinkHandler> {
    public final Provider<AppSettings> settingsProvider;
    public final Provider<BaseNavigator> navigatorProvider;
    public final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

    public DeepLinkHandlerProvider(Provider<AppSettings> settingsProvider, Provider<BaseNavigator> navigatorProvider,
                                   Provider<MyLibraryCatalog> myLibraryCatalogProvider) {
        this.settingsProvider = settingsProvider;
        this.navigatorProvider = navigatorProvider;
        this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    }

    @Override
    public DeepLinkHandler get() {
        // Each get calls all three providers at that moment and builds a new handler, so no
        // handler is shared between callers here. The argument order must match DeepLinkHandler's
        // constructor.
        return new DeepLinkHandler(settingsProvider.get(), navigatorProvider.get(), myLibraryCatalogProvider.get());
    }
}
