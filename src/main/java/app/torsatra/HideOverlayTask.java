/*
 * Runnable that closes all open drawers of the view's DrawerLayout when run.
 */
package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

public class HideOverlayTask implements Runnable {
    public final NewspaperView view;

    public HideOverlayTask(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.drawerLayout.closeDrawers();
    }
}
