package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Closes the drawer without animation.
 */
public class HideOverlayTask implements Runnable {
    public final NewspaperView view;

    public HideOverlayTask(NewspaperView view2) {
        this.view = view2;
    }

    @Override
    public void run() {
        this.view.drawerLayout.closeDrawers();
    }
}
