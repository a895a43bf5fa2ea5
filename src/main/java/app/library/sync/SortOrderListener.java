/*
 * Parses the element text as the downloader settings' serviceRank, resetting the download state
 * when resetOnChange is set and the rank differs.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public final class SortOrderListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;
    public final boolean resetOnChange;

    public SortOrderListener(LibraryItemDownloader owner, boolean resetOnChange) {
        this.owner = owner;
        this.resetOnChange = resetOnChange;
    }

    @Override
    public final void end(String body) {
        LibraryItemDownloader downloader = this.owner;
        int order = Integer.parseInt(body);
        boolean changed = false;

        // Compared before overwriting: with rank 3, text "5" triggers a reset and text "3" does
        // not.
        changed = downloader.settings.serviceRank != order;

        downloader.settings.serviceRank = order;

        if (this.resetOnChange && changed) {
            downloader.resetDownloadState();
        }
    }
}
