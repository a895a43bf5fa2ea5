/*
 * Copies an element's text into the shared holder when the element ends, replacing any earlier
 * value, so it is read after parsing.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public final class ElementTextSetter implements EndTextElementListener {
    public final Holder holder;

    public ElementTextSetter(Holder holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        this.holder.value = text;
    }
}
