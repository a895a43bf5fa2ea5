package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Adds each URL to the downloader of the zoomed page images.
 */
public final class ZoomUrlListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public ZoomUrlListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.thumbnailFileDownloader.pendingUrls.add(body);
    }
}
