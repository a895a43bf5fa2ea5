package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Puts the number of screenshots the document allows in the holder.
 */
public final class MaxScreenshotsListener implements EndTextElementListener {
    public final Holder holder;

    public MaxScreenshotsListener(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        holder.value = Integer.valueOf(body.trim());
    }
}
