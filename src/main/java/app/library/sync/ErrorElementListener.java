/*
 * SAX callback for an error element. The text "ActivationFailed" or "ServerError" stops the
 * downloader's item download through releaseDownload; any other text is ignored.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import java.util.Objects;

public final class ErrorElementListener implements EndTextElementListener {
    public final LibraryItemDownloader target;

    @Override // android.sax.EndTextElementListener
    public final void end(String error) {
        Objects.requireNonNull(this.target);
        if ("ActivationFailed".equals(error) || "ServerError".equals(error)) {
            this.target.settings.releaseDownload();
        }
    }

    public ErrorElementListener(LibraryItemDownloader target) {
        this.target = target;
    }
}
