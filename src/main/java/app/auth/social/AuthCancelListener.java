/*
 * Dialog cancel listener that reports the close to the auth callback as onDialogClosed(false); the
 * callback must implement the cancelable subtype, or the cast throws.
 */
package app.auth.social;

import android.content.DialogInterface;

import app.social.ArticleAccessChecker.AuthCallback;
import app.social.ArticleAccessChecker.CancelableAuthCallback;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {
    public final AuthCallback callback;

    public AuthCancelListener(AuthCallback authCallback) {
        this.callback = authCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ((CancelableAuthCallback) this.callback).onDialogClosed(false);
    }
}
