/*
 * Adds each ended element's text, unchanged, to pendingUrls of the owner's firstPageDownloader; no
 * trimming, empty check or duplicate check is done.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public final class ArticleAddListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public ArticleAddListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        LibraryItemDownloader downloader = this.owner;

        downloader.firstPageDownloader.pendingUrls.add(body);
    }
}
