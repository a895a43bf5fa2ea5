/*
 * Receives an access token from an RxJava stream and opens an AuthDialog at the stored URL with
 * the token added as the accessToken query parameter. A successful sign-in goes back to the
 * fragment through SignInCallback.
 */
package app.account.details;

import android.net.Uri;

import java.util.Objects;

import app.signin.AuthDialog;

public final class AccessTokenConsumer implements io.reactivex.functions.Consumer {
    public final AccountDetailsFragment fragment;
    public final String url;

    public AccessTokenConsumer(AccountDetailsFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void accept(Object obj) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        String url = this.url;
        // The stream must emit a String here, or the cast throws ClassCastException.
        String accessToken = (String) obj;
        Objects.requireNonNull(accountDetailsFragment);
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        buildUpon.appendQueryParameter("accessToken", accessToken);
        new AuthDialog(accountDetailsFragment.getActivity(), buildUpon.build().toString(), new SignInCallback(accountDetailsFragment)).show();
    }
}
