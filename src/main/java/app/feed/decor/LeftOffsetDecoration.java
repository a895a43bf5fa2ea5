/*
 * Gives every item a left inset of the given pixel offset, except the first adapter item when the
 * layout manager is not a GridLayoutManager; that item gets none.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LeftOffsetDecoration extends RecyclerView.ItemDecoration {

    public int offset;

    public LeftOffsetDecoration(final int offsetPixels) {
        offset = offsetPixels;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // A null layout manager is not a GridLayoutManager, so position 0 also takes the zero
        // branch in that case.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) && parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        } else {
            outRect.left = offset;
        }
    }
}
