package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Stores the text of the reply's status element in the holder.
 */
public final class StatusTextListener implements EndTextElementListener {
    public final Holder<String> holder;

    public StatusTextListener(Holder<String> holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        this.holder.value = text;
    }
}
