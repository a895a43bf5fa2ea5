package app.library.sync;

import android.sax.EndTextElementListener;

/**
 * Sets the reading direction of the issue from the document info.
 */
public final class RightToLeftListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public RightToLeftListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        owner.settings.rightToLeft = "1".equals(body) || Boolean.parseBoolean(body);
    }
}
