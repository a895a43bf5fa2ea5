package app.core.base.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

/**
 * View geometry helpers.
 */
public final class JsonUtils {

    /**
     * The view's bounds in the coordinates of the given ancestor, from the layout positions of the
     * views between them (scroll offsets are not taken off).
     */
    public static Rect getRelativeRect(View view, View ancestor) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        View current = view;
        while (current != ancestor) {
            rect.offset(current.getLeft(), current.getTop());
            ViewParent parent = current.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            current = (View) parent;
        }
        return rect;
    }
}
