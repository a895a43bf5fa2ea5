/*
 * Shows a centered horizontal row of page indicator dots. populate replaces every child with count
 * new dots, then calls setCurrentItem, which marks only the dot at the given index as selected.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

import app.features.NewsApi;

public class DotPager extends LinearLayout {
    public ArrayList<View> dots;

    public DotPager(Context context) {
        super(context);
    }

    public void populate(int count, int pageNumber) {
        removeAllViews();
        dots = new ArrayList<>();

        // With a count of zero, the row stays empty and dots is an empty list.
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

                // Each dot is 8dp square with 4dp on each side, so dot centers are 16dp apart.
                pm.width = NewsApi.dpToPx(8);
                pm.height = NewsApi.dpToPx(8);
                pm.leftMargin = NewsApi.dpToPx(4);
                pm.rightMargin = NewsApi.dpToPx(4);

                View view = new View(getContext());
                view.setLayoutParams(pm);
                view.setBackgroundResource(R.drawable.dot_pager_indicator);

                dots.add(view);
                addView(view);
            }

            setGravity(Gravity.CENTER);
            setOrientation(LinearLayout.HORIZONTAL);

            setCurrentItem(pageNumber);

            requestLayout();
        }
    }

    public void setCurrentItem(int pageNumber) {
        int count = getChildCount();
        // With no children, or a pageNumber above the child count, the method returns early.
        // Otherwise only index pageNumber is selected; for 3 dots and pageNumber 1, only the
        // middle dot is selected.
        if (count == 0 || count < pageNumber) {
            return;
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == pageNumber);
        }
    }

    public DotPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
