/*
 * On every opening tag, creates an empty PdfRange, appends it to the shared list and makes it the
 * holder's value, so it stays the current range until the next opening tag replaces it.
 */
package app.library.sync;

import android.sax.StartElementListener;

import java.util.List;

import app.core.dialogs.Holder;
import ep.odyssey.PdfRange;

import org.xml.sax.Attributes;

/**
 * Starts a new partial download range; PageRangeUrlListener fills in its URLs.
 */
public final class PageRangeStartListener implements StartElementListener {
    public final Holder holder;
    public final List<PdfRange> ranges;

    public PageRangeStartListener(Holder holder, List<PdfRange> ranges) {
        this.holder = holder;
        this.ranges = ranges;
    }

    @Override
    public final void start(Attributes attributes) {
        // The tag's attributes are not read.
        PdfRange range = new PdfRange();
        holder.value = range;
        ranges.add(range);
    }
}
