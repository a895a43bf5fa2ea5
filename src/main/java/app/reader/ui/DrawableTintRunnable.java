package app.reader.ui;

import android.graphics.ColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

/**
 * Tints one compound drawable slot of an action menu item, posted so it runs after the item laid
 * out its drawables.
 */
public final class DrawableTintRunnable implements Runnable {
    public final View view;
    public final int index;
    public final ColorFilter filter;

    public DrawableTintRunnable(View view, int index, ColorFilter filter) {
        this.view = view;
        this.index = index;
        this.filter = filter;
    }

    @Override
    public void run() {
        ((ActionMenuItemView) view).getCompoundDrawables()[index].setColorFilter(filter);
    }
}
