package app.news.reader.core.ui;

import com.evsanor.pressreader.android.view.OrderImageView;

/**
 * Lays the image view out again once its new image is in, so setFrame rescales the image.
 */
public final class ImageRefreshRunnable implements Runnable {
    public final OrderImageView view;

    public ImageRefreshRunnable(OrderImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
