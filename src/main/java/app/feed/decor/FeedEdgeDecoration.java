/*
 * Insets feed items. Placeholder views get no side insets. The no-argument form adds triple edge
 * spacing under the last adapter item. The column form splits the tablet padding dimension between
 * neighbouring columns for items after the headers. Views tagged with a single-cell side also get
 * their own padding, which is wider on the outer edge.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.features.NewsApi;

import com.evsanor.stlouis.android.hc.R;

public class FeedEdgeDecoration extends RecyclerView.ItemDecoration {

    public static final int edgeSpacing = NewsApi.dpToPx(16);
    public int columns = 0;
    public int headerCount = 0;
    public boolean addBottomSpacing = false;

    public FeedEdgeDecoration() {
        this.addBottomSpacing = true;
    }

    public FeedEdgeDecoration(final int columns, final int headerCount) {
        this.columns = columns;
        this.headerCount = headerCount;
    }

       /*
        @param outRect Rect to receive the output.
        @param view    The child view to decorate
        @param parent  RecyclerView this ItemDecoration is decorating
        @param state   The current state of RecyclerView.
         */

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // The placeholder check comes first and returns, so placeholders skip both the bottom
        // spacing and the column insets.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0;
            outRect.right = 0;
            return;
        }

        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            boolean left = (boolean) view.getTag(R.string.home_feed_single_cell_is_left);

            // A left cell gets the full 16 dp on its left and 8 dp on its right, and a right cell
            // gets the reverse, with 16 dp top and bottom in both cases.
            view.setPadding(!left ? edgeSpacing / 2 : edgeSpacing,
                    edgeSpacing,
                    left ? edgeSpacing / 2 : edgeSpacing,
                    edgeSpacing
            );
        }

        final int position = parent.getChildAdapterPosition(view);
        final RecyclerView.Adapter adapter = parent.getAdapter();

        // Only the no-argument constructor sets addBottomSpacing, and the null check covers a
        // parent that has no adapter.
        if (addBottomSpacing && adapter != null && position == adapter.getItemCount() - 1) {
            outRect.bottom = edgeSpacing * 3;
        }

        if (columns > 1) {
            final int tabletPadding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);
            boolean right = false;
            boolean left = false;
            // Offset is 1-based and counted from the first item after the headers; with 2 columns,
            // headerCount 1 and position 1, offset is 1, column 1, so the item is treated as left.
            int offset = position - headerCount + 1;

            int column = offset % columns;
            left = column == 1;
            // Column 1 is the leftmost and column 0 the rightmost; with 3 columns, column 2 is the
            // middle one.
            right = column == 0;

            // Header positions 0 through headerCount - 1 keep their insets untouched.
            if (position > headerCount - 1) {
                if (columns == 2) {
                    if (right) {
                        // With two columns, the outer edges get the full tablet padding and the
                        // shared edge gets half on each side, so the gap between the columns
                        // equals one padding.
                        outRect.left = tabletPadding / 2;
                        outRect.right = tabletPadding;
                    } else if (left) {
                        outRect.left = tabletPadding;
                        outRect.right = tabletPadding / 2;
                    }
                } else if (columns == 3) {
                    if (right) {
                        // Example with a padding of 30: the left item gets 30/10, the middle 20/20
                        // and the right 10/30, so each inner gap sums to 30.
                        outRect.left = tabletPadding / 3;
                        outRect.right = tabletPadding;
                    } else if (left) {
                        outRect.left = tabletPadding;
                        outRect.right = tabletPadding / 3;

                    } else {
                        outRect.left = outRect.right = (tabletPadding * 2) / 3;
                    }
                } else {
                    // Column counts above 3 get no side insets.
                    outRect.left = 0;
                    outRect.right = 0;
                }
            }
        }
    }
}
