package app.di;

import android.content.Context;
import app.analytics.tracking.CompositeTracker;
import app.core.deviceid.AppSettings;
import app.core.deviceid.AppSettingsProvider;
import app.articles.feed.AdsViewModelProvider;
import app.articles.feed.AnalyticsModule;
import app.articles.feed.AnalyticsTrackerProvider;
import app.articles.feed.ArticlesViewModel;
import app.ads.slot.AdSlot;
import java.util.Map;
import java.util.Objects;

/**
 * Same feed graph as AppComponent minus the device id chain; initialState is always 0.
 */
public final class ChildComponent implements ComponentRoot {
    public static final int initialState;
    public o1.a.a<CompositeTracker> trackerProvider;
    public o1.a.a<AdSlot> frameworkProvider;
    public o1.a.a<ArticlesViewModel> articlesProvider;
    public o1.a.a<Map<Class<? extends k1.p.x>, o1.a.a<k1.p.x>>> viewModelMap;
    public o1.a.a<ViewModelFactory> viewModelFactory;
    public o1.a.a<Context> contextProvider;
    public o1.a.a<AppSettings> settingsProvider;

    static {
        initialState = 0;
    }

    public ChildComponent(
            FrameworkHolder frameworkHolder,
            AnalyticsModule analyticsModule,
            AppModule appModule,
            ChildComponent$Builder builder) {
        this.trackerProvider = new AnalyticsTrackerProvider(analyticsModule);
        this.frameworkProvider = new FrameworkProvider(frameworkHolder);
        this.articlesProvider =
                new AdsViewModelProvider(trackerProvider, frameworkProvider);
        l1.b.c.b mapBuilder = l1.b.c.a(1);
        final o1.a.a<ArticlesViewModel> articlesProvider = this.articlesProvider;
        Objects.requireNonNull(articlesProvider, "provider");
        mapBuilder.a.put(ArticlesViewModel.class, articlesProvider);
        this.viewModelMap = mapBuilder.a();
        o1.a.a viewModelFactory = new ViewModelFactoryProvider(this.viewModelMap);
        Object uninitialized = l1.b.b.c;
        this.viewModelFactory = !(viewModelFactory instanceof l1.b.b) ? new l1.b.b<>(viewModelFactory) : viewModelFactory;
        this.contextProvider = new ContextModule(appModule);
        o1.a.a settings = new AppSettingsProvider(this.contextProvider);
        // Only settings and the view model factory are cached; the tracker and articles providers
        // make new values on each get.
        this.settingsProvider = !(settings instanceof l1.b.b) ? new l1.b.b<>(settings) : settings;
    }
}
