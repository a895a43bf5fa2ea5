package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Keeps the text of an answer's element in a holder.
 */
public final class TextHolderSetter implements EndTextElementListener {
    public final Holder holder;

    public TextHolderSetter(Holder holder) {
        this.holder = holder;
    }

    @Override
    public void end(String body) {
        holder.value = body;
    }
}
