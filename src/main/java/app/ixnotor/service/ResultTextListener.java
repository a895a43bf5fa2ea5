/*
 * SAX end-text listener that stores the element's text in a Holder, which OrderCreator reads after
 * the request to check the status.
 */
package app.ixnotor.service;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public final class ResultTextListener implements EndTextElementListener {
    public final Holder holder;

    @Override
    public final void end(String text) {
        this.holder.value = text;
    }

    public ResultTextListener(Holder holder) {
        this.holder = holder;
    }
}
