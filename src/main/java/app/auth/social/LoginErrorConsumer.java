/*
 * Error consumer that prints the throwable's stack trace and passes its message, which may be
 * null, to the callback's onError.
 */
package app.auth.social;

import app.social.ArticleAccessChecker.AuthCallback;

public final class LoginErrorConsumer implements io.reactivex.functions.Consumer {
    public final AuthCallback callback;

    @Override
    public final void accept(Object obj) {
        AuthCallback authCallback = this.callback;
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        authCallback.onError(th.getMessage());
    }

    public LoginErrorConsumer(AuthCallback authCallback) {
        this.callback = authCallback;
    }
}
