/*
 * Handles the result of a social authorization started from a deep link in the web viewer. An
 * error shows an alert, using a default authorization message when none is given, unless the
 * fragment is finishing. On success with an active service, it creates a login presenter, installs
 * listeners that record analytics and finish the fragment, and logs in with the returned value and
 * the device model. With an inactive service it only finishes the fragment.
 */
package app.fragments.webviewer;

import app.analytics.tracking.CompositeTracker;
import app.service.registration.LoginPresenter;
import app.core.dialogs.SessionController;
import app.di.ServiceLocator;
import app.social.ArticleAccessChecker;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

public final class AuthResultListener implements ArticleAccessChecker.AuthCallback {
    public final WebViewerFragment.DeepLinkHandler outer;
    public final Service service;
    public final String providerId;

    public AuthResultListener(WebViewerFragment.DeepLinkHandler deepLinkHandler, Service service, String str) {
        this.outer = deepLinkHandler;
        this.service = service;
        this.providerId = str;
    }

    @Override
    public void onError(String str) {
        // No alert is shown once the fragment is finishing, because the screen is already going
        // away.
        if (!this.outer.getClient().getFragment().isFinishing()) {
            ServiceLocator.getInstance().getDialogFactory().createAlert(this.outer.getClient().getFragment().getActivity(), this.outer.getClient().getFragment().getString(R.string.error_dialog_title), str == null ? this.outer.getClient().getFragment().getString(R.string.error_user_authorization) : str).show();
        }
    }

    @Override
    public void onSuccess(String str, final boolean newUser) {
        Service service = this.service;
        if (service.isActive()) {
            LoginPresenter loginPresenter = ServiceLocator.getInstance().getNavigator().createMenuHelper(this.outer.getClient().getFragment().getActivity());
            // Both listeners are assigned before login is called, so a callback fired during login
            // finds them set.
            loginPresenter.loginListener = new LoginPresenter.OnLoginListener() {
                @Override
                public final void onLogin(boolean loggedIn, Service service) {
                    // New users are tracked as a sign-in with the provider id and existing users
                    // as a service start, so exactly one event is sent per login.
                    if (newUser) {
                        CompositeTracker compositeTracker = ServiceLocator.getInstance().analyticsTracker;
                        compositeTracker.onSignInWith(AuthResultListener.this.providerId);
                    } else if (!newUser) {
                        CompositeTracker compositeTracker2 = ServiceLocator.getInstance().analyticsTracker;
                        compositeTracker2.onServiceStarted(AuthResultListener.this.providerId, service);
                    }
                    AuthResultListener.this.outer.getClient().getFragment().finish();
                }
            };
            loginPresenter.completionListener = new SessionController.Listener() {
                @Override
                public final void onComplete() {
                    // Completion also finishes the fragment, so the screen closes whichever
                    // listener fires.
                    AuthResultListener.this.outer.getClient().getFragment().finish();
                }
            };
            loginPresenter.login(str, ServiceLocator.getInstance().getDeviceInfo().getModel());
            return;
        }
        this.outer.getClient().getFragment().finish();
    }
}
