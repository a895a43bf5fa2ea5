/*
 * SAX end-of-text callback that adds one to the Integer in its holder for each matching element,
 * ignoring the element's text. The holder must already contain an Integer.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public class CounterIncrementListener implements EndTextElementListener {
    public final Holder target;

    public CounterIncrementListener(CachedIssue cachedIssue, Holder holder) {
        this.target = holder;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        this.target.value = Integer.valueOf(((Integer) this.target.value).intValue() + 1);
    }
}
