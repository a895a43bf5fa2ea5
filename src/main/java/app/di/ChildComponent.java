/*
 * Repeats AppComponent's view model and settings wiring, without the device id provider and
 * without keeping the modules. A tracker and the ad slot feed the articles view model provider,
 * which is the sole entry of the class-keyed map behind a cached view model factory. The app
 * module's context feeds cached app settings. Providers are only linked here; objects are made on
 * their first get.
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
import app.articles.feed.AdsViewModelProvider;
import app.articles.feed.AnalyticsModule;
import app.articles.feed.AnalyticsTrackerProvider;
import app.articles.feed.ArticlesViewModel;
import app.ads.slot.AdSlot;
import java.util.Map;
import java.util.Objects;

public final class ChildComponent implements ComponentRoot {
    public static final int initialState;
    public Provider<CompositeTracker> trackerProvider;
    public Provider<AdSlot> frameworkProvider;
    public Provider<ArticlesViewModel> articlesProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMap;
    public Provider<ViewModelFactory> viewModelFactory;
    public Provider<Context> contextProvider;
    public Provider<AppSettings> settingsProvider;

    static {
        initialState = 0;
    }

    /**
     * Each step passes fields assigned earlier, so reordering the lines would hand null providers
     * to later constructors.
     */
    public ChildComponent(
            FrameworkHolder frameworkHolder,
            AnalyticsModule analyticsModule,
            AppModule appModule,
            DaggerChildComponent.Builder builder) {
        this.trackerProvider = new AnalyticsTrackerProvider(analyticsModule);
        this.frameworkProvider = new FrameworkProvider(frameworkHolder);
        this.articlesProvider =
                new AdsViewModelProvider(trackerProvider, frameworkProvider);
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(1);
        final Provider<ArticlesViewModel> articlesProvider = this.articlesProvider;
        Objects.requireNonNull(articlesProvider, "provider");
        mapBuilder.put(ArticlesViewModel.class, articlesProvider);
        this.viewModelMap = mapBuilder.build();
        Provider viewModelFactory = new ViewModelFactoryProvider(this.viewModelMap);
        this.viewModelFactory = !(viewModelFactory instanceof DoubleCheck) ? DoubleCheck.provider(viewModelFactory) : viewModelFactory;
        this.contextProvider = new ContextModule(appModule);
        Provider settings = new AppSettingsProvider(this.contextProvider);
        // The cache belongs to this wrapper, so this component keeps its own settings instance
        // apart from other components that wire AppSettingsProvider.
        this.settingsProvider = !(settings instanceof DoubleCheck) ? DoubleCheck.provider(settings) : settings;
    }
}
