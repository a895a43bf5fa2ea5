/*
 * SAX callback that adds each element's text to the pending URL collection of the downloader's
 * expunge file downloader.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public final class TextCollector implements EndTextElementListener {
    public final LibraryItemDownloader target;

    @Override // android.sax.EndTextElementListener
    public final void end(String body) {
        this.target.expungeFileDownloader.pendingUrls.add(body);
    }

    public TextCollector(LibraryItemDownloader target) {
        this.target = target;
    }
}
