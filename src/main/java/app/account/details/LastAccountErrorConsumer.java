/*
 * Error callback that ignores the throwable's details. It always shows the fixed
 * last-account-for-sign-in string in a short toast on the screen's activity.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.functions.Consumer;

public final class LastAccountErrorConsumer implements Consumer<Throwable> {
    public final AccountDetailsFragment screen;

    public LastAccountErrorConsumer(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void accept(Throwable th) {
        Toast.makeText(this.screen.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
    }
}
