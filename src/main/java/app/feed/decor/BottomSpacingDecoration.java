/*
 * Item decoration that gives each item a bottom inset of the spacing passed to the constructor,
 * unless the item view's exact runtime class is in excludedClasses.
 */
package app.feed.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    public int bottomSpacing = 0;
    public List<Class> excludedClasses = new ArrayList<>();

    /** The classes whose views get no spacing (excludedClasses). */
    public List<Class> getExcluded() {
        return excludedClasses;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list change which
     * views are excluded.
     */
    public void setExcluded(List<Class> excluded) {
        excludedClasses = excluded;
    }

    public BottomSpacingDecoration(final int spacing) {
        bottomSpacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Matching compares the view's concrete class with List.contains, so a subclass of an
        // excluded class still gets spacing, and an empty list excludes nothing.
        if (!excludedClasses.contains(view.getClass())) {
            outRect.bottom = bottomSpacing;
        }

        parent.getChildLayoutPosition(view);
        parent.getLayoutManager();
    }
}
