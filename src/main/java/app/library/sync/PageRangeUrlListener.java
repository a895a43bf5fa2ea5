/*
 * SAX end-text listener that adds each Url text to the PdfRange in the shared Holder.
 * requestActivation pairs it with a PageRangeStartListener on the same holder.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;
import ep.odyssey.PdfRange;

public final  class PageRangeUrlListener implements EndTextElementListener {
    public PageRangeUrlListener(Holder holder) {
        this.holder = holder;
    }

    public final Holder holder;

    @Override
    public final void end(String s) {
        ((PdfRange) holder.value).urls.add(s);
    }
}
