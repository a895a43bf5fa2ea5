/*
 * Error consumer that shows the throwable's message in a short toast over the fragment's activity.
 * It behaves the same way as ErrorToastConsumer2.
 */
package app.account.details;

import android.widget.Toast;

public final class MessageToastConsumer implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;

    public MessageToastConsumer(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        Toast.makeText(this.fragment.getActivity(), ((Throwable) obj).getMessage(), Toast.LENGTH_SHORT).show();
    }
}
