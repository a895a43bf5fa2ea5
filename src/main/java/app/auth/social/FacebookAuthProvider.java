/*
 * Facebook sign-in and sharing provider built on the Facebook SDK's LoginManager. login reuses a
 * refreshable current access token, or else runs the SDK login for the email permission; share
 * asks for the publish permission. Each token obtained goes to SocialAuthProvider.authorizeToken
 * for the server exchange. The callbackManager field links the SDK's activity results to the
 * registered callback, so onActivityResult must be forwarded while a login is running.
 */
package app.auth.social;

import android.app.Activity;
import android.content.Intent;

import app.di.ServiceLocator;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;

import app.torsatra.auth.ActivityResultHandler.AuthMode;
import app.social.ArticleAccessChecker;
import app.social.ArticleAccessChecker.AuthCallback;
import app.logging.AppLog;

public class FacebookAuthProvider implements ArticleAccessChecker {
    /**
     * Created anew by login and share; the loginWithEmail callbacks reset it to null once an
     * attempt ends, and after that onActivityResult ignores results.
     */
    public CallbackManager callbackManager;

    @Override
    public int getBrandColor() {
        return R.color.fb_color_blue;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.facebook_color;
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_facebook;
    }

    @Override
    public String getProvider() {
        return "facebook";
    }

    @Override
    public int getBorderColor() {
        return R.color.fb_color_blue;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_facebook_icon;
    }

    /**
     * Title and subtitle are looked up in string resources through the service locator's context
     * on each call.
     */
    @Override
    public String getSubtitle() {
        return ServiceLocator.getInstance().context.getString(R.string.onboarding_authorization_facebook);
    }

    @Override
    public String getTitle() {
        return ServiceLocator.getInstance().context.getString(R.string.auth_facebook);
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public void login(Activity activity, Service service, boolean linkToCurrentAccount, String command, AuthCallback authCallback) {
        // The SDK's debug logging follows the user's debug-mode setting.
        FacebookSdk.setIsDebugEnabled(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        // A fresh manager is created on each call, and onActivityResult forwards to whichever
        // manager is current.
        this.callbackManager = CallbackManager.Factory.create();
        if (AccessToken.getCurrentAccessToken() != null) {
            // Reuse the existing session if its token can still be refreshed.
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    // A refreshed token skips the SDK login screen and goes straight to the server
                    // exchange, always in signup mode.
                    SocialAuthProvider.authorizeToken(service, "facebook", accessToken.getToken(), AuthMode.signup, linkToCurrentAccount, authCallback);
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException facebookException) {
                    // A failed refresh ends the stale session first, so the fallback login starts
                    // without a current token.
                    LoginManager.getInstance().logOut();
                    FacebookAuthProvider.this.loginWithEmail(activity, service, linkToCurrentAccount, command, authCallback);
                }
            });
        } else {
            loginWithEmail(activity, service, linkToCurrentAccount, command, authCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager callbackManager2 = this.callbackManager;
        if (callbackManager2 != null) {
            // Results are forwarded only while a manager exists; once it is reset to null they are
            // dropped.
            callbackManager2.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results and visibility changes are not used by this provider.
     */
    @Override
    public void onRequestPermissionsResult(String[] strArr, int[] iArr) {
    }

    @Override
    public void onVisibilityChanged(boolean z) {
    }

    /**
     * Registers result callbacks on the current callbackManager, then starts the SDK login screen
     * asking only for email; the outcome arrives through onActivityResult.
     */
    public final void loginWithEmail(Activity activity, Service service, boolean linkToCurrentAccount, String command, AuthCallback authCallback) {
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback() {
            @Override
            public void onCancel() {
                // A cancel clears the manager but calls no callback, so the caller receives
                // neither success nor error.
                FacebookAuthProvider.this.callbackManager = null;
            }

            @Override
            public void onSuccess(Object obj) {
                LoginResult loginResult = (LoginResult) obj;
                FacebookAuthProvider.this.callbackManager = null;
                SocialAuthProvider.authorizeToken(service, "facebook", loginResult.getAccessToken().getToken(), AuthMode.signup, linkToCurrentAccount, authCallback);
            }

            @Override
            public void onError(FacebookException facebookException) {
                FacebookAuthProvider.this.callbackManager = null;
                AppLog.info("Facebook SDK", null, facebookException);
                // An authorization error while a token is cached logs out and restarts login,
                // which then takes the loginWithEmail path because no current token remains.
                if (facebookException instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    FacebookAuthProvider.this.login(activity, service, linkToCurrentAccount, command, authCallback);
                } else {
                    authCallback.onError(facebookException.getMessage());
                }
            }
        });
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void share(Activity activity, Service service, AuthCallback authCallback) {
        FacebookSdk.setIsDebugEnabled(ServiceLocator.getInstance().getUserSettings().isDebugMode());
        this.callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object obj) {
                LoginResult loginResult = (LoginResult) obj;
                // Sharing always links to the current account and uses sharing mode.
                SocialAuthProvider.authorizeToken(service, "facebook", loginResult.getAccessToken().getToken(), AuthMode.sharing, true, authCallback);
            }

            @Override
            public void onError(FacebookException facebookException) {
                AppLog.info("Facebook SDK", null, facebookException);
                // Same recovery as in login: log out and rerun share after an authorization error
                // with a cached token.
                if (facebookException instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    FacebookAuthProvider.this.share(activity, service, authCallback);
                } else {
                    authCallback.onError(facebookException.getMessage());
                }
            }

            // A cancel is ignored here and, unlike in login, the manager is left in place.
            @Override
            public void onCancel() {
            }
        });
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("publish_actions");
        // Publish permission is requested here instead of read permission.
        LoginManager.getInstance().logInWithPublishPermissions(activity, permissions);
    }
}
