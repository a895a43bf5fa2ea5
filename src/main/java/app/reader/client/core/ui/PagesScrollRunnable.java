package app.reader.client.core.ui;

import com.evsanor.pressreader.android.view.PagesView;

/**
 * After the strip's direction changed, brings the first selected page (or the first page) into
 * view, once.
 */
public final class PagesScrollRunnable implements Runnable {
    public final PagesView view;

    public PagesScrollRunnable(PagesView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.scrollPending) {
            view.scrollPending = false;
            int position = 0;
            if (view.selectedPages != null && !view.selectedPages.isEmpty()) {
                position = java.util.Collections.min(view.selectedPages) - 1;
            }
            view.layoutManager.scrollToPosition(Math.max(position, 0));
        }
    }
}
