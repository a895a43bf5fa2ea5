/*
 * Touch handler on the outer ad container that dismisses ads when a touch lands outside the inner
 * ad frame.
 */
package app.articles.feed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.seltanix.articlesview.ArticlesView;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

public final class AdFrameTouchListener implements View.OnTouchListener {
    public final AdsShowObserver $this_run;

    public AdFrameTouchListener(AdsShowObserver adsShowObserver) {
        this.$this_run = adsShowObserver;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        ((FrameLayout) this.$this_run.articlesView.findViewById(R.id.adFrame)).getGlobalVisibleRect(rect);
        Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
        // Raw event coordinates are tested against the frame's global visible rect. For example,
        // with a rect of (0,200)-(1080,1400), a touch at (500,100) is outside, so ads are hidden
        // and the event is consumed. A touch inside returns false and is not consumed.
        boolean outside = !rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        if (outside) {
            ArticlesView.showProgressHideAds(this.$this_run.articlesView);
        }
        return outside;
    }
}
