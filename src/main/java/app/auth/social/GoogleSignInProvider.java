/*
 * Signs a user in with Google Sign-In and posts the account profile to the
 * "ExternalAuth/AuthPerson" endpoint, reporting the outcome through the stored callback. login
 * stores the activity, service, callback and authorization flag in fields, asks for the accounts
 * permission on Android M and later if needed, then builds a fresh GoogleApiClient and tries a
 * silent sign-in. A result can come straight from the silent attempt, from its result callback, or
 * through onActivityResult under request code 3215, and each non-null result goes through
 * handleSignInResult. The signingIn and awaitingResult flags keep a second sign-in or a second
 * connection resolution from starting while one is in flight.
 */
package app.auth.social;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.lang.ref.WeakReference;

import app.account.rpc.JsonRequest;
import app.torsatra.auth.ActivityResultHandler;
import app.social.ArticleAccessChecker;
import app.di.ServiceLocator;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoogleSignInProvider implements ArticleAccessChecker {

    /**
     * Each login call overwrites these fields, so onRequestPermissionsResult can repeat the call
     * with the same arguments and a later result goes to the newest callback.
     */
    public ArticleAccessChecker.AuthCallback callback;
    public GoogleApiClient apiClient;
    public Service service;
    public boolean requestAuthorization;
    /**
     * The activity is held weakly; getActivity drops the reference once the activity is finishing,
     * and the result paths treat a null activity as an abandoned sign-in.
     */
    public WeakReference<Activity> activityRef;

    /**
     * signingIn blocks re-entry into login until a result, a connection error or an abandonment
     * clears it. awaitingResult is true while a resolution intent is open, so the failure listener
     * starts at most one at a time.
     */
    public boolean signingIn, awaitingResult;

    @Override
    public void login(Activity context, Service service, boolean requestAuthorization, String shareArticle, ArticleAccessChecker.AuthCallback callback) {

        this.activityRef = new WeakReference<>(context);
        this.service = service;
        this.callback = callback;
        this.requestAuthorization = requestAuthorization;

        // On M and later without GET_ACCOUNTS, the permission is requested and login stops here;
        // onRequestPermissionsResult calls login again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            final Activity currentActivity = getActivity();
            if (currentActivity != null) {
                // 124 is the request code for the accounts permission
                currentActivity.requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS}, 124);
            }

            return;
        }

        // A sign-in already in progress is left alone, but the arguments stored above still
        // replace the earlier ones.
        if (signingIn) {
            return;
        }

        // The client from an earlier attempt is disconnected before a new one replaces it; errors
        // from disconnecting are ignored.
        if (apiClient != null) {
            try {
                apiClient.disconnect();
            } catch (Throwable e) {
                // ignored
            }
        }

        signingIn = true;

        // sign-in options built from the default ones, with the email
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // API client with the sign-in API
        GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // If the activity is gone, the attempt is abandoned: the client is disconnected
                // and both flags are reset, and the callback is not called.
                if (getActivity() == null) {
                    activityRef = null;
                    if (apiClient != null) {
                        try {
                            apiClient.disconnect();
                        } catch (Throwable e) {
                            // ignored
                        }
                    }

                    signingIn = false;
                    awaitingResult = false;
                    return;
                }

                // Only one resolution is launched at a time, and its result comes back in
                // onActivityResult under 3215. If the intent cannot be sent, the client connects
                // again, so a new failure can come back to this listener.
                if (!awaitingResult && connectionResult.hasResolution()) {
                    try {
                        awaitingResult = true;
                        context.startIntentSenderForResult(connectionResult.getResolution().getIntentSender(), 3215, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        awaitingResult = false;
                        apiClient.connect();
                    } catch (Throwable e) {
                        awaitingResult = false;
                        e.printStackTrace();
                    }
                } else {
                    // When there is no resolution, or one is already open, the error message is
                    // shown and signingIn is cleared so login can be tried again.
                    showToast(connectionResult.getErrorMessage());
                    signingIn = false;
                }
            }
        };
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addOnConnectionFailedListener(failedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        apiClient = client;

        // silent sign-in, using a saved result when it is still valid
        OptionalPendingResult<GoogleSignInResult> pendingResult = Auth.GoogleSignInApi.silentSignIn(client);

        // A silent result that is already available is handled at once. Otherwise both the result
        // callback and the interactive sign-in intent are set up, so handleSignInResult can be
        // reached from either path.
        if (pendingResult.isDone()) {
            handleSignInResult(pendingResult.get());
        } else {
            pendingResult.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult i) {
                    handleSignInResult(i);
                }
            });
            GoogleApiClient currentClient = apiClient;
            context.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(currentClient), 3215);
        }
    }

    @Override
    public int getLogoRes() {
        return R.drawable.ic_logo_googleg_48_dp;
    }

    @Override
    public String getTitle() {
        return ServiceLocator.getInstance().context.getString(R.string.auth_google);
    }

    @Override
    public String getSubtitle() {
        return ServiceLocator.getInstance().context.getString(R.string.onboarding_authorization_google);
    }

    @Override
    public String getProvider() {
        return "google";
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_google_icon;
    }

    @Override
    public int getTextColor() {
        return R.color.google_plus_signin_text;
    }

    @Override
    public int getBrandColor() {
        return R.color.google_color;
    }

    @Override
    public int getBorderColor() {
        return R.color.google_plus_signin_border;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.google_plus_signin_bg;
    }

    /**
     * Returns the referenced activity unless it is finishing; in that case the reference is
     * dropped and null is returned. It is also null before any login has run.
     */
    public final Activity getActivity() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity != null && activity.isFinishing()) {
            activityRef = null;
        } else {
            return activity;
        }
        return null;
    }

    @Override
    public void share(Activity context, Service service, ArticleAccessChecker.AuthCallback callback) {
        login(context, service, true, null, callback);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 3215 is handled, and only while a client exists. A null sign-in result clears
        // signingIn without a callback or a message.
        if (requestCode == 3215 && apiClient != null) {
            awaitingResult = false;

            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result == null) {
                signingIn = false;
                return;
            }
            handleSignInResult(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // Login is retried with the stored arguments only when the activity is still live and the
        // accounts permission is now held; a denied request does nothing.
        Activity activity = getActivity();
        if (activity != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                login(activity, service, requestAuthorization, null, callback);
            }
        }
    }

    public final void handleSignInResult(GoogleSignInResult result) {
        // The same abandonment as in the connection failure listener: client disconnected, both
        // flags reset, callback not called.
        if (getActivity() == null) {
            activityRef = null;
            if (apiClient != null) {
                try {
                    apiClient.disconnect();
                } catch (Throwable e) {
                    // ignored
                }
            }

            signingIn = false;
            awaitingResult = false;
            return;
        }

        signingIn = false;

        // On success the profile is posted as a signup; ProfileImageUrl is left out when the
        // account has no photo.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            JsonObject params = new JsonObject();
            params.addProperty("Provider", "google");
            params.addProperty("AuthType", ActivityResultHandler.AuthMode.signup.name());
            params.addProperty("Id", account.getId());
            params.addProperty("Email", account.getEmail());
            params.addProperty("FirstName", account.getGivenName());
            params.addProperty("LastName", account.getFamilyName());
            params.addProperty("DisplayName", account.getDisplayName());
            if (account.getPhotoUrl() != null) {
                params.addProperty("ProfileImageUrl", account.getPhotoUrl().toString());
            }

            if (requestAuthorization) {
                params.addProperty("linkToCurrentAccount", true);
            }

            // The client is released, and the response and error consumers receive this attempt's
            // callback; they run on the main thread.
            apiClient = null;
            Service currentService = service;
            ArticleAccessChecker.AuthCallback currentCallback = callback;
            JsonRequest request = new JsonRequest(currentService, "ExternalAuth/AuthPerson");
            request.setPostData(params);
            request.execute().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoginResponseConsumer(currentCallback), new LoginErrorConsumer(currentCallback));

        } else {
            // On failure the status message is shown, or the status text when there is no message;
            // the callback is not called.
            String msg = result.getStatus().getStatusMessage();
            if (msg == null) {
                msg = result.getStatus().toString();
            }

            showToast(msg);
        }
    }

    /**
     * Shows a long toast only when the message is non-empty and the activity is still live and not
     * finishing.
     */
    public final void showToast(String msg) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        }
    }
}
