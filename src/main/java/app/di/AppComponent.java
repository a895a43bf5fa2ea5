/*
 * Builds a small provider graph for a feed screen's view model and for device identity, then hands
 * out a cached view model factory through getViewModelFactory. The constructor wires providers in
 * dependency order: an analytics tracker and the ad slot feed the articles view model provider,
 * which becomes the single entry of a class-keyed map that the factory reads. A separate chain
 * turns the app module's context into cached app settings and a cached device id built from that
 * same settings provider. No graph object is created until some provider's get is called.
 */
package app.di;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import androidx.lifecycle.ViewModel;

import android.content.Context;
import app.analytics.tracking.CompositeTracker;
import app.deviceid.AppSettings;
import app.core.deviceid.AppSettingsProvider;
import app.deviceid.DeviceId;
import app.core.deviceid.DeviceIdProvider;
import app.articles.feed.AdsViewModelProvider;
import app.articles.feed.AnalyticsModule;
import app.articles.feed.AnalyticsTrackerProvider;
import app.articles.feed.ArticlesViewModel;
import app.ads.slot.AdSlot;
import java.util.Map;
import java.util.Objects;

public final class AppComponent implements Component {
    public final ModuleMarker marker;
    public final AppModule module;
    public final FrameworkHolder holder;
    public Provider<CompositeTracker> trackerProvider;
    public Provider<AdSlot> frameworkProvider;
    public Provider<ArticlesViewModel> articlesProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMap;
    public Provider<ViewModelFactory> viewModelFactoryProvider;
    public Provider<Context> contextProvider;
    public Provider<AppSettings> settingsProvider;
    public Provider<DeviceId> deviceIdProvider;

    public AppComponent(
            AppModule appModule,
            ModuleMarker moduleMarker,
            FrameworkHolder frameworkHolder,
            AnalyticsModule analyticsModule,
            AppComponent$Builder builder) {
        this.holder = frameworkHolder;
        this.module = appModule;
        this.marker = moduleMarker;
        // There is no DoubleCheck wrapper here, so no caching is added for the tracker.
        this.trackerProvider = new AnalyticsTrackerProvider(analyticsModule);
        this.frameworkProvider = new FrameworkProvider(frameworkHolder);
        this.articlesProvider =
                new AdsViewModelProvider(trackerProvider, frameworkProvider);
        // The builder is sized for one entry. ArticlesViewModel is the only key, so this map lets
        // the factory resolve no other view model class.
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(1);
        final Provider<ArticlesViewModel> articlesProvider = this.articlesProvider;
        Objects.requireNonNull(articlesProvider, "provider");
        mapBuilder.put(ArticlesViewModel.class, articlesProvider);
        this.viewModelMap = mapBuilder.build();
        Provider viewModelFactory = new ViewModelFactoryProvider(this.viewModelMap);
        // Wrapping in DoubleCheck makes the factory single-instance, and the instanceof check stops a
        // provider from being wrapped twice.
        this.viewModelFactoryProvider = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        this.contextProvider = new ContextModule(appModule);
        Provider settings = new AppSettingsProvider(this.contextProvider);
        if (!(settings instanceof DoubleCheck)) {
            settings = DoubleCheck.provider(settings);
        }
        this.settingsProvider = settings;
        // This takes the wrapped settings, so the device id and settingsProvider share one cached
        // settings value. It must therefore follow the settings step.
        Provider deviceId = new DeviceIdProvider(this.contextProvider, settings);
        this.deviceIdProvider = !(deviceId instanceof DoubleCheck) ? DoubleCheck.provider(deviceId) : deviceId;
    }

    /**
     * Returns the caching provider itself; the factory object is built on the first get, not here.
     */
    @Override
    public Provider<ViewModelFactory> getViewModelFactory() {
        return viewModelFactoryProvider;
    }
}
