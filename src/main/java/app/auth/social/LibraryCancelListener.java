/*
 * Dialog cancel listener for retryable callbacks. When the provider is "library" and the
 * CompleteProfile action has marked a new user, it refreshes accounts and asks the callback to
 * retry; any other cancel does nothing.
 */
package app.auth.social;

import android.content.DialogInterface;

import app.di.ServiceLocator;

import app.social.ArticleAccessChecker.AuthCallback;
import app.social.ArticleAccessChecker.RetryableAuthCallback;

public final class LibraryCancelListener implements DialogInterface.OnCancelListener {
    public final SocialAuthProvider provider;
    public final AuthCallback callback;

    public LibraryCancelListener(SocialAuthProvider socialAuthProvider, AuthCallback authCallback) {
        this.provider = socialAuthProvider;
        this.callback = authCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SocialAuthProvider socialAuthProvider = this.provider;
        AuthCallback authCallback = this.callback;
        if (socialAuthProvider.provider.equals("library") && socialAuthProvider.newUser) {
            // The refresh runs before the retry, and the cast requires the callback to be
            // retryable.
            ServiceLocator.getInstance().getAccountManager().refresh();
            ((RetryableAuthCallback) authCallback).retry();
        }
    }
}
