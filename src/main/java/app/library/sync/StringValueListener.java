/*
 * SAX callback that stores each element's text in its holder, replacing any earlier value, so the
 * holder ends with the last text seen.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public final class StringValueListener implements EndTextElementListener {
    public final Holder target;

    @Override // android.sax.EndTextElementListener
    public final void end(String value) {
        this.target.value = value;
    }

    public StringValueListener(Holder target) {
        this.target = target;
    }
}
