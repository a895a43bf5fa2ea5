/*
 * Error consumer for the manage-subscription request that shows the throwable's message in a short
 * toast over the fragment's activity.
 */
package app.account.details;

import android.widget.Toast;

public final class ErrorToastConsumer2 implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;

    public ErrorToastConsumer2(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        Toast.makeText(this.fragment.getActivity(), ((Throwable) obj).getMessage(), Toast.LENGTH_SHORT).show();
    }
}
