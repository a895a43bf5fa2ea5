/*
 * Listener for the external auth dialog that maps its outcomes onto an AuthCallback. Success reads
 * flags from the return bundle and passes the stored token on. A dismissal, or a library cancel
 * after a new-user signup, refreshes accounts and retries; otherwise the callback is told of the
 * close or receives an error.
 */
package app.auth.social;

import android.os.Bundle;

import app.di.ServiceLocator;

import app.signin.AuthDialog.AuthDialogListener;
import app.social.ArticleAccessChecker.AuthCallback;
import app.social.ArticleAccessChecker.CancelableAuthCallback;
import app.social.ArticleAccessChecker.RetryableAuthCallback;

public class ExternalAuthCallback implements AuthDialogListener {

    public final SocialAuthProvider provider;
    public final AuthCallback callback;
    /**
     * The random key that showAuthDialog generated for this request; onSuccess hands it to the
     * callback as the auth result.
     */
    public final String token;

    public ExternalAuthCallback(SocialAuthProvider provider, AuthCallback callback, String token) {
        this.provider = provider;
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void onError(String message) {
        this.callback.onError(message);
    }

    @Override
    public void onSuccess(Bundle returnArgs) {
        // Only the exact string "1" under "directive" counts; a null bundle or a missing key gives
        // false.
        boolean promptLogin = returnArgs != null && returnArgs.getString("directive", "").equals("1");
        if (promptLogin) {
            ServiceLocator.getInstance().getAppSettings().setDirectivePending(true);
        }
        // Both key casings are checked and compared case-insensitively, so "true" under IsUserNew
        // gives true; absent keys default to "False".
        boolean isUserNew = returnArgs != null && (returnArgs.getString("isUserNew", "False").equalsIgnoreCase("True") || returnArgs.getString("IsUserNew", "False").equalsIgnoreCase("True"));
        callback.onSuccess(token, isUserNew);
    }

    @Override
    public void onDialogDismissed() {
        AuthCallback authCallback = this.callback;
        // A retry needs both a retryable callback and the newUser flag set by the CompleteProfile
        // action; the account refresh runs before the retry.
        if ((authCallback instanceof RetryableAuthCallback) && this.provider.newUser) {
            ServiceLocator.getInstance().getAccountManager().refresh();
            ((RetryableAuthCallback) this.callback).retry();
        } else if (authCallback instanceof CancelableAuthCallback) {
            ((CancelableAuthCallback) authCallback).onDialogClosed(true);
        }
    }

    @Override
    public void onCancel() {
        // Only the "library" provider retries on cancel; every other cancel becomes onError(null).
        if (this.provider.provider.equals("library") && (this.callback instanceof RetryableAuthCallback) && this.provider.newUser) {
            ServiceLocator.getInstance().getAccountManager().refresh();
            ((RetryableAuthCallback) this.callback).retry();
            return;
        }
        this.callback.onError(null);
    }
}
