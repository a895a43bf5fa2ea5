package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Adds each URL to the downloader of the page images.
 */
public final class ThumbnailHeightUrlListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public ThumbnailHeightUrlListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.mainFileDownloader.pendingUrls.add(body);
    }
}
