package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Adds each URL to the downloader of the small page images.
 */
public final class ThumbnailWidthUrlListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public ThumbnailWidthUrlListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.pdfFileDownloader.pendingUrls.add(body);
    }
}
