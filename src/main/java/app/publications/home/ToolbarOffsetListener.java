/*
 * Scales and slides the toolbar title as the app bar collapses. The scroll offset becomes a
 * fraction that runs from 0 when fully expanded to 1 when fully collapsed. This fraction sets the
 * title's font size and, when the controller has no feed, its horizontal shift.
 */
package app.publications.home;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.stlouis.android.hc.R;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeController owner;
    public final float translationScale;

    public ToolbarOffsetListener(HomeController homeController, float f) {
        this.owner = homeController;
        this.translationScale = f;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        float abs;
        Intrinsics.checkNotNullExpressionValue(appBarLayout, "appBarLayout");
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // A zero scroll range would divide by zero, so it is treated as fully expanded.
        if (totalScrollRange != 0) {
            abs = Math.abs(((float) offset) / ((float) totalScrollRange));
        } else {
            abs = 0.0f;
        }
        TextView textView = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(textView, "title");
        if (textView.getVisibility() == View.VISIBLE) {
            HomeController homeController = this.owner;
            float f = homeController.titleSmallFont;
            // Unit 0 means pixels. Example: a small font of 16, a large font of 24 and a bar half
            // collapsed give 16 + 8 × 0.5 = 20 px.
            textView.setTextSize(0, f + ((homeController.titleLargeFont - f) * (((float) 1) - abs)));
        }
        if (this.owner.noFeed) {
            textView.setTranslationX(this.translationScale * abs);
        }
    }
}
