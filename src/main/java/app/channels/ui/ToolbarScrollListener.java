/*
 * Recolours the toolbar on each scroll event by blending its two background colours.
 */
package app.channels.ui;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.LibraryHelper;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

/* Blends the toolbar background between its normal and scrolled colour as the list scrolls. */
public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // While adapter updates are pending, the fraction is forced to 0, so the toolbar keeps its
        // normal colour until the layout settles.
        float scrollOffset = recyclerView.hasPendingAdapterUpdates() ? 0.0f : LibraryHelper.getTopCellToolbarOverlap(recyclerView, this.toolbar.getHeight());
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        int fromBgColor = LibraryHelper.getColorCompat(context, R.color.toolbar_bg);
        int toBgColor = LibraryHelper.getColorCompat(context, R.color.toolbar_bg_scrolled);
        // ArgbEvaluator blends each channel linearly. A fraction of 0 gives toolbar_bg, 1 gives
        // toolbar_bg_scrolled, and 0.5 gives each channel halfway between the two.
        Object evaluate = ArgbEvaluatorCompat.getInstance().evaluate(scrollOffset, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(evaluate, "ArgbEvaluatorCompat.getI…, fromBgColor, toBgColor)");
        int bgColor = ((Number) evaluate).intValue();
        this.toolbar.setBackgroundColor(bgColor);
    }
}
