/*
 * LiveData observer that ignores the emitted value and, on each emission, asks the view's ad slot
 * to load an ad into the ad frame. Before loading, it installs AdFrameTouchListener on the outer
 * container so touches outside the frame dismiss the ad.
 */
package app.articles.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.stlouis.android.hc.R;

import app.ads.slot.AdSlot;
import unnamed.ArticlesProgressAction;

import kotlin.jvm.internal.Intrinsics;

public final class AdsShowObserver<T> implements androidx.lifecycle.Observer {
    public final ArticlesView articlesView;

    public AdsShowObserver(ArticlesView articlesView) {
        this.articlesView = articlesView;
    }

    @Override
    public void onChanged(Object o) {
        View findViewById = this.articlesView.findViewById(R.id.adFrameLayout);
        findViewById.setOnTouchListener(new AdFrameTouchListener(this));
        AdSlot adSlot = this.articlesView.advertisementFramework;
        Context context = this.articlesView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        View adFrame = this.articlesView.findViewById(R.id.adFrame);
        Intrinsics.checkNotNullExpressionValue(adFrame, "findViewById<FrameLayout>(R.id.adFrame)");
        // Three callbacks go to loadAd: AdBackgroundAction, then ArticlesProgressAction tagged 0
        // and tagged 1. Each one holds this observer to reach the same view.
        adSlot.loadAd(context, (ViewGroup) adFrame, new AdBackgroundAction(this), new ArticlesProgressAction(0, this), new ArticlesProgressAction(1, this));
    }
}
