/*
 * Cancels the dialog only while the shared Holder's Boolean is still false, then sets it so later
 * clicks are ignored. Nothing happens once the activity is finishing. Cached preferences are left
 * untouched.
 */
package app.settings;

import android.content.DialogInterface;

import app.core.dialogs.Holder;

public final class OnceOnlyCancelListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;
    public final Holder holder;

    public OnceOnlyCancelListener(androidx.fragment.app.FragmentActivity activity, Holder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        final androidx.fragment.app.FragmentActivity activity = this.activity;
        final Holder holder = this.holder;
        if (activity.isFinishing()) {
            return;
        }
        if (!(Boolean) holder.value) {
            holder.value = Boolean.TRUE;
            dialog.cancel();
        }
    }
}
