/*
 * Provides the home-feed screen: a TopNews-mode list inside a pull-to-refresh layout, with search
 * always expanded and the home icon hidden. loadFlow() builds the adapter over a new TopNewsFeed
 * and subscribes to filtered service changes, replacing any earlier subscription. Personalization
 * events go to an onboarding-banner consumer. release() extends the base teardown with this
 * class's own subscriptions.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.DelegatingFlowListener;
import app.seltanix.handlers.FlowBlockListener;
import app.seltanix.handlers.HomeFeedItemFilter;
import app.seltanix.handlers.HomeFeedRefreshListener;
import app.seltanix.handlers.HomeFeedUpdateConsumer;
import app.seltanix.handlers.OnboardingBannerConsumer;
import app.collections.ui.DefaultArticleListAdapter;
import app.opinion.ui.PreviewSizer;
import app.feed.DataProvider;
import app.feed.TopNewsFeed;
import app.events.EventBus;
import app.core.events.PersonalizationEvent;
import app.core.events.ServiceChangedEvent;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

public class HomeFeedView extends FlowBlockListView {
    public static final int defaultFlags = 0;
    /**
     * At most one service-change subscription is live; loadFlow and release dispose the previous
     * one before dropping it.
     */
    public io.reactivex.disposables.Disposable pendingSubscription = null;
    public io.reactivex.disposables.CompositeDisposable disposables3;

    public HomeFeedView(final NativeSmartFlow nativeSmartFlow, final FlowBlockListener flowBlockListener, final pdf.scope.ArticleScope smartFlowScope, final PreviewSizer previewSizer) {
        // Passing TopNews turns on the base class's TopNews behaviour: parallax scrolling,
        // category tokens after a scroll settles, and token reuse after translation.
        super(nativeSmartFlow, ViewMode.TopNews, flowBlockListener, smartFlowScope, previewSizer);
        disposables3 = new io.reactivex.disposables.CompositeDisposable();

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The refresh listener receives the layout so it can control the spinner.
        swipeRefreshLayout.setOnRefreshListener(new HomeFeedRefreshListener(this, swipeRefreshLayout));


        searchView.setIconifiedByDefault(false);

        homeIcon.setVisibility(View.GONE);
        searchView.setIconifiedByDefault(false);

        // Kept in a separate composite from the base class's disposables. release() in this class
        // clears it.
        disposables3.add(EventBus.instance.observe(PersonalizationEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OnboardingBannerConsumer(this)));
    }

    @Override
    public void release() {
        super.release();
        // clear() disposes the current subscriptions but leaves the composite usable, unlike the
        // base class's dispose().
        disposables3.clear();

        if (null != pendingSubscription) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
    }

    /**
     * Overridable factory, so subclasses can swap in a different adapter type.
     */
    public DefaultArticleListAdapter createAdapter(final DataProvider dataProvider, final FlowBlockListener flowBlockListener, final pdf.scope.ArticleScope smartFlowScope, final PreviewSizer previewSizer, final ViewMode viewMode, final Boolean refreshShared, final Runnable runnable) {
        return new DefaultArticleListAdapter(dataProvider, flowBlockListener, smartFlowScope, previewSizer, viewMode, refreshShared, runnable);
    }

    public FlowBlockListener wrapCallback(final FlowBlockListener flowBlockListener) {
        // Anonymous subclass with no overrides: the wrapped listener is used through
        // DelegatingFlowListener as is.
        return new DelegatingFlowListener(flowBlockListener) {
        };
    }

    public void loadFlow(final String s) {

        // This is where the base class's adapter gets assigned, and every call builds a new
        // TopNewsFeed and adapter.
        this.adapter = this.createAdapter(new TopNewsFeed(null), this.wrapCallback(this.callback), this.factory, this.host, mode, true, null);

        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Disposing the old subscription first keeps repeated loadFlow calls from stacking
        // handlers.
        if (null != pendingSubscription) {
            pendingSubscription.dispose();
            pendingSubscription = null;
        }
        pendingSubscription = EventBus.instance.observe(ServiceChangedEvent.class).filter(HomeFeedItemFilter.instance).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new HomeFeedUpdateConsumer(this));
        this.menuIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getFlowViewId() {
        return R.layout.article_flow_pullable_recycler_view;
    }
}
