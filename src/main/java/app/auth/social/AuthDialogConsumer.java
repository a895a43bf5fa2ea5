/*
 * RxJava consumer that holds everything needed to open the external auth dialog. When the auth
 * token arrives as its value, it passes its fields and that token to
 * SocialAuthProvider.showAuthDialog.
 */
package app.auth.social;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import app.torsatra.auth.ActivityResultHandler.AuthMode;
import app.social.ArticleAccessChecker.AuthCallback;

public final class AuthDialogConsumer implements io.reactivex.functions.Consumer {
    public final SocialAuthProvider provider;
    public final Activity activity;
    public final Service service;
    public final AuthMode mode;
    /**
     * Receives the flag that startAuthFlow passes as linkToCurrentAccount, and is forwarded into
     * that same argument.
     */
    public final boolean promptLogin;
    public final String command;
    public final AuthCallback callback;

    @Override
    public final void accept(Object obj) {
        // The emitted value is cast to String and becomes the last argument, the auth token used
        // to build the authorization URL; a non-String value fails the cast.
        SocialAuthProvider.showAuthDialog(this.provider, this.activity, this.service, this.mode, this.promptLogin, this.command, this.callback, (String) obj);
    }

    public AuthDialogConsumer(SocialAuthProvider socialAuthProvider, Activity activity, Service service, AuthMode authMode, boolean promptLogin, String command, AuthCallback authCallback) {
        this.provider = socialAuthProvider;
        this.activity = activity;
        this.service = service;
        this.mode = authMode;
        this.promptLogin = promptLogin;
        this.command = command;
        this.callback = authCallback;
    }
}
