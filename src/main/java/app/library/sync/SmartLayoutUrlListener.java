package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Adds each URL to the downloader of the layout, from which the search index is built.
 */
public final class SmartLayoutUrlListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public SmartLayoutUrlListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.searchIndexDownloader.pendingUrls.add(body);
    }
}
