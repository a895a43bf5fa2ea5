/*
 * Sets the downloader settings' soundDisabled to 0 when the text is "true" in any letter case, and
 * to 1 for any other text, including "1".
 */
package app.library.sync;

import android.sax.EndTextElementListener;

public final class FreeFlagListener implements EndTextElementListener {
    public final LibraryItemDownloader owner;

    public FreeFlagListener(LibraryItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        LibraryItemDownloader downloader = this.owner;
        boolean free = Boolean.parseBoolean(body);

        downloader.settings.soundDisabled = free ? 0 : 1;
    }
}
