/*
 * Error callback that shows the throwable's own message in a short toast on the screen's activity,
 * so the text is whatever the error carries.
 */
package app.account.details;

import android.widget.Toast;

import io.reactivex.functions.Consumer;

public final class ErrorToastConsumer implements Consumer<Throwable> {
    public final AccountDetailsFragment screen;

    public ErrorToastConsumer(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void accept(Throwable th) {
        Toast.makeText(this.screen.getActivity(), th.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
