package app.auth.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;

import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;
import k.h.e.a.a.q;

public class TwitterAuthProvider extends SocialAuthProvider {

    public k.h.e.a.a.r.j authRequest;

    public TwitterAuthProvider(Context context) {
        super("twitter", context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter), true);

        try {
            Context contextWrapper = context.getApplicationContext();
            int twitterAppId = R.string.twitter_app_id;
            int twitterAppSecretId = R.string.twitter_app_secret;
            TwitterAuthConfig authConfig = new TwitterAuthConfig(context.getString(twitterAppId), context.getString(twitterAppSecretId));
            k.h.e.a.a.n twitterConfig = new k.h.e.a.a.n(contextWrapper, null, authConfig, null, null, null);
            synchronized (k.h.e.a.a.l.class) {
                if (k.h.e.a.a.l.g == null) {
                    k.h.e.a.a.l.g = new k.h.e.a.a.l(twitterConfig);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(final Activity context, final Service service, final boolean authorize, final String shareArticle, final ArticleAccessChecker.AuthCallback callback) {
        authRequest = null;

        try {
            k.h.e.a.a.p.c();
        } catch (IllegalStateException e) {
            super.login(context, service, authorize, shareArticle, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        if (authRequest == null) {
            authRequest = new k.h.e.a.a.r.j();
        }

        authRequest.a(context, new k.h.e.a.a.d<q>() {
            @Override
            public void d(k.h.e.a.a.i<q> result) {
                authRequest = null;
                String token = String.format("%s$%s", result.a.a().token, result.a.a().secret);
                SocialAuthProvider.authorizeToken(service, provider, token, ActivityResultHandler.AuthMode.signup, authorize, callback);
            }

            @Override
            public void c(TwitterException exception) {
                authRequest = null;

                String msg = exception.getMessage();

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
        k.h.e.a.a.r.j authClient = this.authRequest;
        if (authClient != null) {
            // 140 is the Twitter authorization request code
            if (requestCode == 140) {
                k.h.e.a.a.e logger = k.h.e.a.a.l.c();
                String message = "onActivityResult called with " + requestCode + " " + resultCode;
                if (logger.a(3)) {
                    Log.d("Twitter", message, null);
                }
                Object pendingHandler = authClient.a_4.a.get();
                boolean handled = false;
                if (pendingHandler == null) {
                    if (k.h.e.a.a.l.c().a(6)) {
                        Log.e("Twitter", "Authorize not in progress", null);
                    }
                } else {
                    k.h.e.a.a.r.a handler = authClient.a_4.a.get();
                    if (handler != null) {
                        if (handler.a == requestCode) {
                            k.h.e.a.a.d authCallback = handler.c;
                            if (authCallback != null) {
                                if (resultCode == -1) {
                                    String token = data.getStringExtra("tk");
                                    String secret = data.getStringExtra("ts");
                                    String screenName = data.getStringExtra("screen_name");
                                    long userId = data.getLongExtra("user_id", 0L);
                                    authCallback.d(new k.h.e.a.a.i<>(new q(new TwitterAuthToken(token, secret),
                                            userId, screenName), null));
                                } else if (data != null && data.hasExtra("auth_error")) {
                                    authCallback.c((TwitterAuthException) data.getSerializableExtra("auth_error"));
                                } else {
                                    authCallback.c(new TwitterAuthException("Authorize failed."));
                                }
                            }
                            handled = true;
                        }
                        if (handled) {
                            authClient.a_4.a.set(null);
                        }
                    }
                }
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
