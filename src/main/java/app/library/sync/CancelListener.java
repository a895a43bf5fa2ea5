/*
 * Parses the element text as an int into the downloader settings' downloadThreads; surrounding
 * whitespace or non-digits throw NumberFormatException.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public final class CancelListener implements EndTextElementListener {
    public final LibraryItemDownloader downloader;

    public CancelListener(LibraryItemDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void end(String body) {
        downloader.settings.downloadThreads = Integer.parseInt(body);
    }
}
