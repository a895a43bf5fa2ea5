package app.torsatra;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * In full screen the window does not shrink for the soft keyboard: the page content gets a bottom
 * padding as high as the keyboard instead, so the smart flow's input stays in view.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewspaperView view;

    public KeyboardLayoutListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.view.isFinishing() || this.view.windowContent == null) {
            return;
        }
        View root = this.view.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        // Less than a fifth of the screen covered is the navigation bar, not a keyboard.
        int bottom = covered > root.getHeight() / 5 ? covered : 0;
        if (this.view.windowContent.getPaddingBottom() != bottom) {
            this.view.windowContent.setPadding(0, 0, 0, bottom);
        }
    }
}
