/*
 * Item decoration that adds a fixed 8 dp inset to every item at an even layout position, on the
 * left edge when leftSide is set and on the right edge otherwise.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.features.NewsApi;

public class AlternatingPaddingDecoration extends RecyclerView.ItemDecoration {

    public static final int PADDING = NewsApi.dpToPx(8);
    public boolean leftSide = false;

    public AlternatingPaddingDecoration(boolean leftSide) {
        super();
        this.leftSide = leftSide;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);

        // Positions 0, 2 and 4 get the padding, while odd positions get no offset from this
        // decoration.
        if (position % 2 == 0) {
            if (leftSide) {
                outRect.left = PADDING;
            } else {
                outRect.right = PADDING;
            }
        }
    }
}
