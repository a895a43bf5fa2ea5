package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Puts the document's screenshot protection level in the holder; the downloader applies it once
 * the whole answer is read.
 */
public final class ScreenshotProtectionListener implements EndTextElementListener {
    public final Holder holder;

    public ScreenshotProtectionListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        holder.value = Integer.valueOf(body.trim());
    }
}
