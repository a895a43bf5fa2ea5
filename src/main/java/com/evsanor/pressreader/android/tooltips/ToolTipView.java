package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import java.util.List;

/**
 * A tip bubble holding one text, placed beside an anchor rectangle within given bounds.
 */
public class ToolTipView extends FrameLayout {

    /** The sides of the anchor a tip may go to, tried in the order given. */
    public enum Position {
        Below, Above, Right, Left
    }

    private final TextView textView;

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.tooltip_bubble);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Shows the tip at the first of the positions where it lies within the bounds and covers none
     * of the obstacles; it is hidden when no position fits.
     */
    public void show(List<Rect> obstacles, Rect anchor, Rect bounds, Position[] positions) {
        measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.AT_MOST));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (Position position : positions) {
            int left = position == Position.Right ? anchor.right
                    : position == Position.Left ? anchor.left - width : anchor.centerX() - width / 2;
            int top = position == Position.Below ? anchor.bottom
                    : position == Position.Above ? anchor.top - height : anchor.centerY() - height / 2;
            Rect place = new Rect(left, top, left + width, top + height);
            if (!bounds.contains(place) || coversAny(place, obstacles)) {
                continue;
            }
            setX(left);
            setY(top);
            setVisibility(VISIBLE);
            return;
        }
        setVisibility(GONE);
    }

    private static boolean coversAny(Rect place, List<Rect> obstacles) {
        for (Rect obstacle : obstacles) {
            if (Rect.intersects(place, obstacle)) {
                return true;
            }
        }
        return false;
    }
}
