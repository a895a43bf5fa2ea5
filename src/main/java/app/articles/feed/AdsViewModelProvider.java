/*
 * Provider that builds a new ArticlesViewModel on every get. It pulls a tracker from the analytics
 * provider first, then an ad slot from the ads provider, and passes both to the constructor.
 */
package app.articles.feed;

import app.analytics.tracking.CompositeTracker;
import app.ads.slot.AdSlot;

public final class AdsViewModelProvider implements javax.inject.Provider {
    public final javax.inject.Provider<AdSlot> adsProvider;
    public final javax.inject.Provider<CompositeTracker> analyticsProvider;

    public AdsViewModelProvider(javax.inject.Provider<CompositeTracker> aVar, javax.inject.Provider<AdSlot> aVar2) {
        this.analyticsProvider = aVar;
        this.adsProvider = aVar2;
    }

    @Override
    public Object get() {
        CompositeTracker compositeTracker = this.analyticsProvider.get();
        AdSlot adSlot = this.adsProvider.get();
        return new ArticlesViewModel(compositeTracker, adSlot);
    }
}
