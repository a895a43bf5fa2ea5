/*
 * Stores an element's text in the holder's value when the element ends. A later element replaces
 * it.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public final class TextFieldListener implements EndTextElementListener {
    public final Holder target;

    public TextFieldListener(Holder holder) {
        this.target = holder;
    }

    @Override
    public void end(String str) {
        this.target.value = str;
    }
}
