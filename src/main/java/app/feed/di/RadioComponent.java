/*
 * Builds the radio screen's dependency graph by hand. Context, media browser controller, service
 * manager and radio controller providers feed a browse view model provider. That provider is
 * registered in a one-entry map keyed by the view model class. The map backs a view model factory
 * provider, wrapped so the factory is created once and reused across injections.
 */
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
import app.di.ViewModelFactoryProvider;
import app.player.session.MediaBrowserController;
import app.feed.issue.RadioListenFragment;

import androidx.lifecycle.ViewModel;

import javax.inject.Provider;

public final class RadioComponent implements RadioInjector {
    public static final int DEFAULT_SCOPE = 0;
    public Provider<ServiceManager> serviceManagerProvider;
    public Provider<MediaBrowserController> serviceInfoProvider;
    public Provider<RadioController> radioStateSourceProvider;
    public Provider<Context> contextProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsMap;
    public Provider<BrowseViewModel> radioViewModelProvider;
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    public RadioComponent(RadioModule radioModule, AppModule appModule, DaggerRadioComponent.Builder builder) {
        // The context provider must be built first, because the media browser controller provider
        // takes it as a constructor argument.
        this.contextProvider = new ContextModule(appModule);
        this.serviceInfoProvider = new RadioServiceConnectorProvider(radioModule, this.contextProvider);
        this.serviceManagerProvider = new ServiceManagerProvider(radioModule);
        this.radioStateSourceProvider = new RadioStateProvider(radioModule);
        this.radioViewModelProvider = new ViewModelProvider(serviceInfoProvider, serviceManagerProvider, radioStateSourceProvider);
        // Capacity 1 matches the single BrowseViewModel entry registered below.
        dagger.internal.MapProviderFactory.Builder mapBuilder = dagger.internal.MapProviderFactory.builder(1);
        Provider<BrowseViewModel> viewModelProvider = this.radioViewModelProvider;
        Objects.requireNonNull(viewModelProvider, "provider");
        mapBuilder.put(BrowseViewModel.class, viewModelProvider);
        dagger.internal.MapProviderFactory mapFactory = (dagger.internal.MapProviderFactory) (this.viewModelsMap = mapBuilder.build());
        Provider factoryProvider = new ViewModelFactoryProvider(mapFactory);
        // wrap the factory provider so it is created only once, unless it is already wrapped
        this.viewModelFactoryProvider = !(factoryProvider instanceof dagger.internal.DoubleCheck) ? dagger.internal.DoubleCheck.provider(factoryProvider) : factoryProvider;
    }

    /** Sets the radio screen's view model factory. */
    public void inject(RadioListenFragment fragment) {
        // Every call gets the same cached factory, but the view models it creates come from the
        // map's provider, which builds a new one on each get.
        fragment.viewModelFactory = viewModelFactoryProvider.get();
    }
}
