/*
 * Callbacks for a third-party sign-in provider. onError shows an alert. onSuccess hands the auth
 * key to a LoginPresenter, whose listeners drive the progress dialog, record either a sign-in or a
 * service start in the account store, and close the screen with a result. retry records a service
 * start and closes with result 0. The provider id and service given at construction are what every
 * account-store call uses.
 */
package app.auth.authorization;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.core.dialogs.SessionController;
import app.service.registration.LoginPresenter;
import app.di.ServiceLocator;
import app.social.ArticleAccessChecker;

public final class ProviderAuthCallbacks implements ArticleAccessChecker.RetryableAuthCallback, ArticleAccessChecker.AuthCallback {

    public final AuthorizationFragment fragment;

    /**
     * Provider id recorded in the account store on success or retry.
     */
    public final String $providerId;

    /**
     * Service passed to onServiceStarted when the flow is not a plain sign-in, and on retry.
     */
    public final Service $service;

    public ProviderAuthCallbacks(AuthorizationFragment authorizationFragment, String str, Service service) {
        this.fragment = authorizationFragment;
        this.$providerId = str;
        this.$service = service;
    }

    @Override
    public void onError(String str) {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                // A null or empty message falls back to the generic user-authorization error text.
                this.fragment.dialogFactory.createAlert(activity, activity.getString(R.string.error_dialog_title), TextUtils.isEmpty(str) ? activity.getString(R.string.error_user_authorization) : str).show();
            }
        }
    }

    @Override
    public void onSuccess(String authKey, final boolean signIn) {
        ServiceLocator instance = ServiceLocator.getInstance();
        LoginPresenter loginPresenter = instance.getPageController().createLoginPresenter(this.fragment.getActivity());
        loginPresenter.progressListener = new LoginPresenter.ProgressListener() {

            @Override
            public void showProgress() {
                ProviderAuthCallbacks.this.fragment.showProgressDialog(null);
            }

            @Override
            public void hideProgress() {
                ProviderAuthCallbacks.this.fragment.hideProgressDialog();
            }
        };
        loginPresenter.resultListener = new LoginPresenter.ResultListener() {

            @Override
            public final void onResult(boolean z, Service service) {
                // Exactly one of the two store calls runs, chosen by signIn; the boolean and
                // service that the presenter passes in are not used.
                if (signIn) {
                    ProviderAuthCallbacks.this.fragment.accountStore.onSignInWith(ProviderAuthCallbacks.this.$providerId);
                } else if (!signIn) {
                    ProviderAuthCallbacks.this.fragment.accountStore.onServiceStarted(ProviderAuthCallbacks.this.$providerId, ProviderAuthCallbacks.this.$service);
                }
                ProviderAuthCallbacks.this.fragment.hideProgressDialog();
                // Success closes with -1 and the signIn flag, while cancel and retry close with 0
                // and false.
                ProviderAuthCallbacks.this.fragment.finishWithResult(-1, signIn);
            }
        };
        loginPresenter.cancelListener = new SessionController.OnCancelListener() {

            @Override
            public final void onCancel() {
                ProviderAuthCallbacks.this.fragment.hideProgressDialog();
                ProviderAuthCallbacks.this.fragment.finishWithResult(0, false);
            }
        };
        // All three listeners are assigned before authorize is called, so any callback it fires
        // finds them in place; the recovery manager's model goes along with the key.
        loginPresenter.authorize(authKey, this.fragment.recoveryManager.getModel());
    }

    @Override
    public void retry() {
        // Unlike onResult, this always records a service start rather than a sign-in, and closes
        // without the success result.
        this.fragment.accountStore.onServiceStarted(this.$providerId, this.$service);
        this.fragment.hideProgressDialog();
        this.fragment.finishWithResult(0, false);
    }
}
