/*
 * Cancels the dialog once per shared Holder and then clears all cached user preferences. Later
 * clicks, or any click while the activity is finishing, change nothing. The Holder's value must be
 * a Boolean, as the cast requires.
 */
package app.settings;

import android.content.DialogInterface;

import app.core.dialogs.Holder;
import app.di.ServiceLocator;

public final class OnceOnlyCancelClearListener implements DialogInterface.OnClickListener {
    public final androidx.fragment.app.FragmentActivity activity;
    public final Holder holder;

    public OnceOnlyCancelClearListener(androidx.fragment.app.FragmentActivity activity, Holder holder) {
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
        // The flag is set to TRUE before cancel() and the clear, so a repeated click skips both.
        if (!(Boolean) holder.value) {
            holder.value = Boolean.TRUE;
            dialog.cancel();
            ServiceLocator.getInstance().getUserSettings().cachePreferences.edit().clear().apply();
        }
    }
}
