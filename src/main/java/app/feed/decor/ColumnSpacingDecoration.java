/*
 * Spaces the items of a row of issues. Each item gets a leading gap of the spacing (on the left,
 * or on the right when reversed), plus half the spacing above and below. The constructor scans the
 * issue list once to find solo positions, where an issue directly follows the previous issue
 * number and has an odd number. Those items get no leading gap. The first item gets half the
 * leading gap, and the last item also gets a full trailing gap.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.base.common.reading.flow.pageset.IssueInfo;

public class ColumnSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public boolean reversed;
    public int count;
    public Set<Integer> soloPositions;

    public ColumnSpacingDecoration(final boolean reversed, int spacing, List<IssueInfo> items) {
        this.spacing = spacing;
        this.reversed = reversed;
        // With an empty list, count stays 0 and soloPositions stays null, so no position is solo
        // and no item is treated as the last.
        if (!items.isEmpty()) {
            count = items.size();
            soloPositions = new LinkedHashSet<>();
            int lastIssueNumber = -1;
            int position = 0;
            for (IssueInfo i : items) {
                // Example: numbers 4, 5 and 7 sit at positions 0, 1 and 2; 5 follows 4 and is odd,
                // so position 1 is solo, while 7 does not follow 5.
                if (lastIssueNumber == i.number - 1) {
                    if (i.number % 2 == 1) {
                        soloPositions.add(position);
                    }
                }
                lastIssueNumber = i.number;
                ++position;
            }
        }
    }


    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int position = parent.getChildLayoutPosition(view);
        // Position 0 is never zeroed here, because it gets its half gap just below.
        int spacing = position > 0 && soloPositions != null && soloPositions.contains(position) ? 0 : this.spacing;

        if (reversed) {
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
        }

        if (position == 0) {
            if (reversed) {
                outRect.right = this.spacing / 2;
            } else {
                outRect.left = this.spacing / 2;
            }
        } else if (position == count - 1) {
            if (reversed) {
                outRect.left = this.spacing;
            } else {
                outRect.right = this.spacing;
            }
        }

        outRect.top = this.spacing / 2;
        outRect.bottom = this.spacing / 2;
    }
}
