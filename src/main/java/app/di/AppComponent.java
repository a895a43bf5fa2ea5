package app.di;

import android.content.Context;
import app.analytics.tracking.CompositeTracker;
import app.core.deviceid.AppSettings;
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

/**
 * Builds the feed view model graph and the device id chain once, at construction time.
 */
public final class AppComponent implements Component {
    public final ModuleMarker marker;
    public final AppModule module;
    public final FrameworkHolder holder;
    public o1.a.a<CompositeTracker> trackerProvider;
    public o1.a.a<AdSlot> frameworkProvider;
    public o1.a.a<ArticlesViewModel> articlesProvider;
    public o1.a.a<Map<Class<? extends k1.p.x>, o1.a.a<k1.p.x>>> viewModelMap;
    public o1.a.a<ViewModelFactory> viewModelFactory;
    public o1.a.a<Context> contextProvider;
    public o1.a.a<AppSettings> settingsProvider;
    public o1.a.a<DeviceId> deviceIdProvider;

    public AppComponent(
            AppModule appModule,
            ModuleMarker moduleMarker,
            FrameworkHolder frameworkHolder,
            AnalyticsModule analyticsModule,
            AppComponent$Builder builder) {
        this.holder = frameworkHolder;
        this.module = appModule;
        this.marker = moduleMarker;
        // The tracker and framework providers have to exist first, because the articles provider
        // reads them here.
        this.trackerProvider = new AnalyticsTrackerProvider(analyticsModule);
        this.frameworkProvider = new FrameworkProvider(frameworkHolder);
        this.articlesProvider =
                new AdsViewModelProvider(trackerProvider, frameworkProvider);
        // Map of size one keyed by view model class; the factory looks up providers in it by
        // class.
        l1.b.c.b mapBuilder = l1.b.c.a(1);
        final o1.a.a<ArticlesViewModel> articlesProvider = this.articlesProvider;
        // A null provider would put a null value into the map, so it fails here instead.
        Objects.requireNonNull(articlesProvider, "provider");
        mapBuilder.a.put(ArticlesViewModel.class, articlesProvider);
        this.viewModelMap = mapBuilder.a();
        o1.a.a viewModelFactory = new ViewModelFactoryProvider(this.viewModelMap);
        Object uninitialized = l1.b.b.c;
        // Wrapping in l1.b.b makes the factory single-instance, and the instanceof check stops a
        // provider from being wrapped twice.
        this.viewModelFactory = !(viewModelFactory instanceof l1.b.b) ? new l1.b.b<>(viewModelFactory) : viewModelFactory;
        this.contextProvider = new ContextModule(appModule);
        o1.a.a settings = new AppSettingsProvider(this.contextProvider);
        if (!(settings instanceof l1.b.b)) {
            settings = new l1.b.b<>(settings);
        }
        this.settingsProvider = settings;
        // Gets the wrapped settings, so device id and settings share one AppSettings.
        o1.a.a deviceId = new DeviceIdProvider(this.contextProvider, settings);
        this.deviceIdProvider = !(deviceId instanceof l1.b.b) ? new l1.b.b<>(deviceId) : deviceId;
    }
}
