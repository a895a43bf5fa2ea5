package app.social;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.pressreader.android.core.Service;

/**
 * A sign-in provider (Google, Facebook, Twitter, library): its look on the sign-in buttons, and the
 * sign-in and sharing flows that end in the callback.
 */
public interface ArticleAccessChecker {
    String getProvider();

    String getTitle();

    String getSubtitle();

    int getLogoRes();

    int getIconRes();

    int getTextColor();

    int getBrandColor();

    int getBorderColor();

    int getBackgroundColor();

    void login(Activity activity, Service service, boolean linkToCurrentAccount, String command, AuthCallback callback);

    void share(Activity activity, Service service, AuthCallback callback);

    void onVisibilityChanged(boolean visible);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);

    interface AuthCallback {
        void onSuccess(String authKey, boolean isUserNew);

        void onError(String message);
    }

    /** A callback told when the sign-in dialog is closed without a result. */
    interface CancelableAuthCallback extends AuthCallback {
        void onDialogClosed(boolean dismissed);
    }

    /** A callback that starts over once a new library user has finished the setup. */
    interface RetryableAuthCallback extends AuthCallback {
        void retry();
    }
}
