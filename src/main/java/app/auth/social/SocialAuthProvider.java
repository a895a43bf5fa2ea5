/*
 * Base for web-based external sign-in providers. login and share both run startAuthFlow, which
 * fetches an auth token off the main thread and then opens an AuthDialog on the authorization URL;
 * the dialog's listeners report back to the AuthCallback. authorizeToken is the separate path for
 * a provider that already holds its own token and posts it to the server. The newUser flag, set by
 * the dialog's CompleteProfile action, decides whether a dismiss or cancel triggers an account
 * refresh and a retry.
 */
package app.auth.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.util.UUID;
import java.util.concurrent.Callable;

import app.features.NewsApi;

import app.torsatra.auth.ActivityResultHandler.AuthMode;
import app.social.ArticleAccessChecker;
import app.social.ArticleAccessChecker.AuthCallback;
import app.social.ArticleAccessChecker.CancelableAuthCallback;
import app.social.ArticleAccessChecker.RetryableAuthCallback;
import app.signin.AuthDialog;
import app.core.dialogs.urls.ContentStorage;
import app.account.rpc.JsonRequest;

public abstract class SocialAuthProvider implements ArticleAccessChecker {
    /**
     * Collects each token-fetch subscription started by startAuthFlow.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public String provider;
    /**
     * Set to true by EnableNewUserRunnable when the dialog runs its CompleteProfile action;
     * ExternalAuthCallback and LibraryCancelListener read it to decide on refresh and retry.
     */
    public boolean newUser;
    public String title;
    public String subtitle;

    public SocialAuthProvider(String provider, String title, String subtitle, boolean z) {
        this.provider = provider;
        this.title = title;
        this.subtitle = subtitle;
    }

    // Opens the external authorization page once the auth token has been fetched.
    static final void showAuthDialog(SocialAuthProvider socialAuthProvider, Activity activity, Service service, AuthMode authMode, boolean linkToCurrentAccount, String command, AuthCallback authCallback, String authToken) {
        // A finishing activity gets no dialog and no callback call.
        if (!activity.isFinishing()) {
            // The random key is sent as the key parameter and is also stored in
            // ExternalAuthCallback, which hands it to onSuccess as the token.
            String uuid = UUID.randomUUID().toString();
            Uri.Builder buildUpon = Uri.parse(ContentStorage.instance.buildUrl(service, authToken, "externalauth/requestauthorization")).buildUpon();
            buildUpon.appendQueryParameter("provider", socialAuthProvider.provider);
            buildUpon.appendQueryParameter("key", uuid);
            // The mode and the link flag go in as text, for example linkToCurrentAccount=true.
            buildUpon.appendQueryParameter("authtype", String.valueOf(authMode));
            buildUpon.appendQueryParameter("linkToCurrentAccount", String.valueOf(linkToCurrentAccount));
            // A null or empty command adds no parameter.
            if (!TextUtils.isEmpty(command)) {
                buildUpon.appendQueryParameter("command", command);
            }
            AuthDialog authDialog = new AuthDialog(activity, buildUpon.build().toString(), new ExternalAuthCallback(socialAuthProvider, authCallback, uuid));
            if (authCallback instanceof RetryableAuthCallback) {
                authDialog.setOnCancelListener(new LibraryCancelListener(socialAuthProvider, authCallback));
            }
            // This is set after the retryable listener, so a callback of both kinds keeps only the
            // cancelable listener, because the second setOnCancelListener replaces the first.
            if (authCallback instanceof CancelableAuthCallback) {
                authDialog.setOnCancelListener(new AuthCancelListener(authCallback));
            }
            EnableNewUserRunnable enableNewUserRunnable = new EnableNewUserRunnable(socialAuthProvider);
            authDialog.actionName = "CompleteProfile";
            authDialog.actionCallback = enableNewUserRunnable;
            // Only cancels that do not come from outside touches, such as back, reach the cancel
            // listener.
            authDialog.setCanceledOnTouchOutside(false);
            authDialog.show();
        }
    }

    public final void startAuthFlow(Activity activity, Service service, boolean linkToCurrentAccount, AuthMode authMode, String command, AuthCallback authCallback) {
        // The token request runs on an io thread, and its result is delivered on the main thread,
        // where the dialog is created.
        Callable callable = () -> NewsApi.getAuthToken(service);
        // A failed token fetch is only logged, so the auth callback hears nothing in that case.
        io.reactivex.disposables.Disposable disposable = io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new AuthDialogConsumer(this, activity, service, authMode, linkToCurrentAccount, command, authCallback), ErrorLogConsumer.INSTANCE);
        this.disposables.add(disposable);
    }

    /**
     * Posts the provider's own token to ExternalAuth/AuthorizeToken with the mode name, for
     * example signup; the reply's authKey reaches onSuccess on the main thread, and a request
     * failure reaches onError.
     */
    public static io.reactivex.disposables.Disposable authorizeToken(Service service, String provider, String token, AuthMode authMode, boolean linkToCurrentAccount, AuthCallback authCallback) {
        String name = authMode.name();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("provider", provider);
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("linkToCurrentAccount", Boolean.valueOf(linkToCurrentAccount));
        jsonObject.addProperty("authType", name);
        JsonRequest jsonRequest = new JsonRequest(service, "ExternalAuth/AuthorizeToken");
        jsonRequest.setBody(jsonObject);
        io.reactivex.disposables.Disposable disposable = jsonRequest.post().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new TokenResponseConsumer(authCallback), new TokenRequestErrorConsumer(authCallback));
        return disposable;
    }

    @Override
    public String getProvider() {
        return this.provider;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public void login(Activity activity, Service service, boolean linkToCurrentAccount, String command, AuthCallback authCallback) {
        startAuthFlow(activity, service, linkToCurrentAccount, AuthMode.signup, command, authCallback);
    }

    @Override
    public void share(Activity activity, Service service, AuthCallback authCallback) {
        // Sharing always links to the current account and sends no command.
        startAuthFlow(activity, service, true, AuthMode.sharing, null, authCallback);
    }

    @Override
    public void onVisibilityChanged(boolean z) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(String[] strArr, int[] iArr) {
    }
}
