/*
 * Signs in through the Twitter kit and hands the resulting token to
 * SocialAuthProvider.authorizeToken as a signup. The constructor sets up the kit from the app id
 * and app secret string resources. login creates a TwitterAuthClient, keeps it in authRequest and
 * starts authorization, and onActivityResult forwards request code 140 to that client while it is
 * set. The success and failure callbacks clear authRequest, so activity results that arrive after
 * that are ignored.
 */
package app.auth.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;

public class TwitterAuthProvider extends SocialAuthProvider {

    /**
     * Non-null only while an authorization started by login is pending; onActivityResult forwards
     * results only through this client.
     */
    public TwitterAuthClient authRequest;

    public TwitterAuthProvider(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter), true);

        // Setup failures are only printed, so constructing the provider never fails here.
        try {
            Context contextWrapper = context.getApplicationContext();
            int twitterAppId = R.string.twitter_app_id;
            int twitterAppSecretId = R.string.twitter_app_secret;
            TwitterAuthConfig authConfig = new TwitterAuthConfig(context.getString(twitterAppId), context.getString(twitterAppSecretId));
            TwitterConfig twitterConfig = new TwitterConfig.Builder(contextWrapper).twitterAuthConfig(authConfig).build();
            Twitter.initialize(twitterConfig);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(final Activity context, final Service service, final boolean authorize, final String shareArticle, final ArticleAccessChecker.AuthCallback callback) {
        authRequest = null;

        // An IllegalStateException from TwitterCore.getInstance hands the request to the base
        // class login; any other error is printed and ends the call.
        try {
            TwitterCore.getInstance();
        } catch (IllegalStateException e) {
            super.login(context, service, authorize, shareArticle, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        if (authRequest == null) {
            authRequest = new TwitterAuthClient();
        }

        authRequest.authorize(context, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                authRequest = null;
                // The token and its secret are joined with a dollar sign; for example, token abc
                // and secret xyz give "abc$xyz".
                String token = String.format("%s$%s", result.data.getAuthToken().token, result.data.getAuthToken().secret);
                SocialAuthProvider.authorizeToken(service, provider, token, ActivityResultHandler.AuthMode.signup, authorize, callback);
            }

            @Override
            public void failure(TwitterException exception) {
                authRequest = null;

                String msg = exception.getMessage();

                // An auth failure whose message contains "request was canceled" or equals
                // "Authorize failed." ends silently. Every other failure passes its message, which
                // may be null, to callback.onError.
                if (exception instanceof TwitterAuthException && !TextUtils.isEmpty(msg)) {
                    if (msg.contains("request was canceled")) { //user has canceled authorization request
                        return;
                    }
                    if (msg.equals("Authorize failed.")) { //user has canceled authorization request
                        return;
                    }
                }

                callback.onError(msg);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The field is read once into a local, so the null check and the forwarded call use the
        // same client.
        TwitterAuthClient authClient = this.authRequest;
        if (authClient != null) {
            // 140 is the Twitter authorization request code
            if (requestCode == 140) {
                authClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_twitter;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_twitter_icon;
    }

    @Override
    public int getTextColor() {
        return R.color.white;
    }

    @Override
    public int getBrandColor() {
        return R.color.twitter_color;
    }

    @Override
    public int getBorderColor() {
        return R.color.blue;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.blue;
    }
}
