/*
 * Runnable that tints one compound drawable of an action menu item with a colour filter.
 */
package app.reader.ui;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class MenuIconTintRunnable implements Runnable {

    public final View view;
    public final int drawableIndex;
    public final PorterDuffColorFilter colorFilter;

    public MenuIconTintRunnable(View view, int drawableIndex, PorterDuffColorFilter colorFilter) {
        this.view = view;
        this.drawableIndex = drawableIndex;
        this.colorFilter = colorFilter;
    }

    /**
     * view must be an ActionMenuItemView, and drawableIndex must be 0 to 3 (left, top, right,
     * bottom) with a drawable in that slot; mutate keeps the filter off other users of the same
     * drawable state.
     */
    @Override
    public final void run() {
        View view = this.view;
        int drawableIndex = this.drawableIndex;
        PorterDuffColorFilter colorFilter = this.colorFilter;
        ((ActionMenuItemView) view).getCompoundDrawables()[drawableIndex].mutate().setColorFilter(colorFilter);
    }
}
