/*
 * Blends the toolbar background between its normal and scrolled colours on every scroll event. The
 * blend fraction is how far the top cell overlaps the toolbar.
 */
package app.collections.ui2;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.LibraryHelper;

import com.google.android.material.animation.ArgbEvaluatorCompat;
import com.evsanor.stlouis.android.hc.R;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        updateToolbar(recyclerView);
    }

    private void updateToolbar(RecyclerView recyclerView) {
        float scrollRatio;
        // Pending adapter changes mean the layout is not yet current, so the fraction falls back
        // to 0, the unscrolled colour.
        boolean canScroll =
            recyclerView.hasPendingAdapterUpdates();
        if (canScroll) {
            scrollRatio = 0;
        } else {
            float topCellToolbarOverlap = LibraryHelper.getTopCellToolbarOverlap(recyclerView, toolbar.getHeight());
            scrollRatio = topCellToolbarOverlap;
        }
        Context context = recyclerView.getContext();
        int fromBgColor = LibraryHelper.getColorCompat(context, R.color.toolbar_bg);
        int toBgColor = LibraryHelper.getColorCompat(context, R.color.toolbar_bg_scrolled);
        // ArgbEvaluatorCompat interpolates each colour channel: fraction 0 gives toolbar_bg, 1
        // gives toolbar_bg_scrolled and 0.5 the midpoint of the two.
        int newBgColor = ArgbEvaluatorCompat.getInstance().evaluate(scrollRatio, fromBgColor, toBgColor);
        toolbar.setBackgroundColor(newBgColor);
    }
}
