/*
 * Wires the dependency graph by hand. Providers for the analytics tracker and the ad slot are
 * built from the given module and holder, and both feed the ArticlesViewModel provider. That
 * provider and a start-screen provider go into a class-keyed map, from which a cached
 * ViewModelFactory provider is made. Everything is built once in the constructor and exposed
 * through public fields.
 */
package app.bootstrap;

import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import app.analytics.tracking.CompositeTracker;
import app.articles.feed.AnalyticsModule;
import app.articles.feed.AdsViewModelProvider;
import app.articles.feed.AnalyticsTrackerProvider;
import app.articles.feed.ArticlesViewModel;
import app.ads.slot.AdSlot;
import app.di.FrameworkHolder;
import app.di.FrameworkProvider;
import app.di.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import app.main.flow.StartViewModel;
import app.main.flow.HomeFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;

public final class ServiceComponent implements ComponentHolder {
    public Provider<CompositeTracker> compositeTrackerProvider;
    public Provider<AdSlot> adSlotProvider;
    public Provider<ArticlesViewModel> articlesViewModelProvider;
    public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;
    public Provider<ViewModelFactory> viewModelFactoryProvider;

    public ServiceComponent(AnalyticsModule module, FrameworkHolder frameworkHolder) {
        AnalyticsTrackerProvider trackerProvider = new AnalyticsTrackerProvider(module);
        compositeTrackerProvider = trackerProvider;
        FrameworkProvider frameworkProvider = new FrameworkProvider(frameworkHolder);
        adSlotProvider = frameworkProvider;
        // Uses the same tracker and framework provider instances that are exposed as fields.
        articlesViewModelProvider = new AdsViewModelProvider(trackerProvider, frameworkProvider);
        MapProviderFactory.Builder builder = MapProviderFactory.builder(2);
        // The raw Provider casts let providers of specific view model types go into a map typed
        // Provider<ViewModel>.
        builder.put(ArticlesViewModel.class, (Provider) articlesViewModelProvider);
        builder.put(StartViewModel.class, (Provider) HomeFactory.Holder.INSTANCE);
        MapProviderFactory viewModelMap = builder.build();
        viewModelMapProvider = viewModelMap;
        // DoubleCheck makes the factory a lazily created single instance per component; the map
        // itself is not wrapped.
        viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactoryProvider(viewModelMap));
    }
}
