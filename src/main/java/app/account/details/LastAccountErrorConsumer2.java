/*
 * Error consumer that prints the stack trace and shows a short last_account_for_signin toast,
 * ignoring the error's own message. The fragment is checked for null before anything is printed.
 */
package app.account.details;

import android.widget.Toast;

import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

public final class LastAccountErrorConsumer2 implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;

    public LastAccountErrorConsumer2(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        Throwable error = (Throwable) obj;
        Objects.requireNonNull(accountDetailsFragment);
        error.printStackTrace();
        Toast.makeText(accountDetailsFragment.getActivity(), R.string.last_account_for_signin, Toast.LENGTH_SHORT).show();
    }
}
