package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Adds each URL to the page range that the start listener placed in the holder most recently.
 */
public final  class PageRangeUrlListener implements EndTextElementListener {
    public PageRangeUrlListener(Holder holder) {
        this.holder = holder;
    }

    public final Holder holder;

    @Override
    public final void end(String s) {
        ((m1.a.b) holder.value).c.add(s);
    }
}
