package app.feed.di;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.analytics.tracking.radio.RadioController;
import app.browse.viewmodel.BrowseViewModel;
import app.browse.viewmodel.ViewModelProvider;
import app.core.dialogs.ServiceManager;
import app.di.AppModule;
import app.di.ContextModule;
import app.di.ViewModelFactory;
import app.di.ViewModelFactory2;
import app.player.session.MediaBrowserController;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

/**
 * Wires the radio screen's dependencies. Context feeds the media browser controller; that
 * controller, the service manager and the radio controller feed the view model provider, which is
 * registered in a one-entry map keyed by BrowseViewModel.
 */
public final class RadioComponent implements RadioInjector {
    public static final int DEFAULT_SCOPE = 0;
    public a<ServiceManager> serviceManagerProvider;
    public a<MediaBrowserController> serviceInfoProvider;
    public a<RadioController> radioStateSourceProvider;
    public a<Context> contextProvider;
    public a<Map<Class<? extends x>, a<x>>> viewModelsMap;
    public a<BrowseViewModel> radioViewModelProvider;
    public a<ViewModelFactory> viewModelFactoryProvider;

    public RadioComponent(RadioModule radioModule, AppModule appModule, Builder builder) {
        this.contextProvider = new ContextModule(appModule);
        this.serviceInfoProvider = new RadioServiceConnectorProvider(radioModule, this.contextProvider);
        this.serviceManagerProvider = new ServiceManagerProvider(radioModule);
        this.radioStateSourceProvider = new RadioStateProvider(radioModule);
        this.radioViewModelProvider = new ViewModelProvider(serviceInfoProvider, serviceManagerProvider, radioStateSourceProvider);
        // The map capacity is 1 because only BrowseViewModel is registered; adding view models
        // needs a larger size.
        dagger.internal.MapProviderFactory.b mapBuilder = dagger.internal.MapProviderFactory.a(1);
        a<BrowseViewModel> viewModelProvider = this.radioViewModelProvider;
        LinkedHashMap providers = mapBuilder.a;
        // A null provider fails here with "provider" instead of later inside the factory.
        Objects.requireNonNull(viewModelProvider, "provider");
        providers.put(BrowseViewModel.class, viewModelProvider);
        dagger.internal.MapProviderFactory mapFactory = (dagger.internal.MapProviderFactory) (this.viewModelsMap = mapBuilder.a());
        a factoryProvider = new ViewModelFactory2(mapFactory);
        Object uninitialized = dagger.internal.DoubleCheck.c;
        // wrap the factory provider so it is created only once, unless it is already wrapped
        this.viewModelFactoryProvider = !(factoryProvider instanceof dagger.internal.DoubleCheck) ? new dagger.internal.DoubleCheck<>(factoryProvider) : factoryProvider;
    }
}
