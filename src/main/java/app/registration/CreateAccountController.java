/*
 * Drives the create-account screen: onCreateView sets up the toolbar from the arguments, loads
 * field readers into configs and hands form events to CreateAccountViewListener. The sign-in
 * outcome arrives in completeRegistration, which either finishes through finishWithResult or posts
 * AccountCreatedRunnable; finishWithResult may first show an email consent dialog whose back
 * action returns through onBack. disposables, configs and validator are recreated on every
 * onCreateView.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.auth.authorization.EmailConsentDialog;
import app.deviceid.UserSettings;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.events.AccountCreatedEvent;
import app.fragments.webviewer.BaseController;
import app.fragments.webviewer.PointCallback;
import app.registration.config.RegistrationConfigLoader;
import app.registration.field.FieldValueReader;
import app.registration.form.RegistrationFormValidator;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A controller for creating a user account.
 */
public class CreateAccountController extends BaseController
                                     implements PointCallback, EmailConsentDialog.BackListener {

    public ViewGroup rootView;
    /**
     * Field readers keyed by view id, filled by RegistrationConfigLoader; the validator checks
     * them, CreateAccountViewListener reads values into them and ConnectAccountAction takes the
     * email and password from them.
     */
    public SparseArray<FieldValueReader> configs;
    public CompositeDisposable disposables;
    public RegistrationFormValidator validator;
    /**
     * Both flags are read from the launch arguments in onCreateView; each makes
     * completeRegistration finish with a result, and this one also posts AccountCreatedEvent
     * first.
     */
    public boolean navigateToTrialDialog;
    public boolean returnToPayment;
    public Toolbar toolbar;

    public CreateAccountController(Bundle args) {
        super(args);
    }

    /**
     * The consent-dialog path is taken only when the result is OK and isSkipButtonClicked is true;
     * onBack later calls this again with false and reaches the finish branch. Example: (RESULT_OK,
     * true) shows the dialog, and (RESULT_OK, false) finishes with the current service attached.
     */
    public final void finishWithResult(int resultCode, boolean isSkipButtonClicked) {
        boolean isResultSuccess = resultCode == Activity.RESULT_OK;
        if (isSkipButtonClicked && isResultSuccess) {
            Bundle bundle = new Bundle();
            EmailConsentDialog emailConsentDialog =
                (EmailConsentDialog) ServiceLocator.instance
                    .getNavigator().showEmailConsentDialog(getDialogRouter(), bundle, -1);
            if (emailConsentDialog != null) {
                emailConsentDialog.backListener = this;
            }
        } else {
            Intent data = new Intent();
            // A canceled result carries an empty intent; only success adds the current service
            // under extra_created_service.
            if (isResultSuccess) {
                data.putExtra("extra_created_service",
                    ServiceLocator.instance.getServiceManager().getCurrentService());
            }
            finish(resultCode, data);
        }
    }

    /**
     * Every branch hides the progress dialog and the keyboard first. The first three branches all
     * end in finishWithResult, and only the trial-dialog branch also posts an event. Example: with
     * no flags, no get_issues_result and no show_skip_button, isSuccess false gives an
     * AccountCreatedRunnable that just closes the screen.
     */
    public void completeRegistration(boolean isSuccess, boolean isSkipButtonClicked) {
        GetIssuesResponse getIssuesResponse = getArgs().getParcelable("get_issues_result");

        hideProgressDialog();
        showKeyboard(false);
        int resultCode = isSuccess ? Activity.RESULT_OK : Activity.RESULT_CANCELED;

        if (navigateToTrialDialog) {
            EventBus.instance.events.post(
                new AccountCreatedEvent(ServiceLocator.instance.getServiceManager().getCurrentService()));
            finishWithResult(resultCode, isSkipButtonClicked);
        } else if (returnToPayment) {
            finishWithResult(resultCode, isSkipButtonClicked);
        } else if (getIssuesResponse != null || getArgs().getBoolean("show_skip_button", false)) {
            finishWithResult(resultCode, isSkipButtonClicked);
        } else {
            Activity activity = getActivity();
            activity.runOnUiThread(new AccountCreatedRunnable(this, isSuccess));
        }
    }

    /**
     * Finishes with (RESULT_OK, true), which shows the email consent dialog, then opens a tab on
     * the main router if there is one.
     */
    public final void openLandingScreen() {
        com.bluelinelabs.conductor.Router mainRouter = getMainRouter();
        finishWithResult(Activity.RESULT_OK, true);
        if (mainRouter != null) {
            BaseNavigator navigator = ServiceLocator.instance.getNavigator();
            UserSettings userSettings = ServiceLocator.instance.getUserSettings();

            // A landing page may carry a suffix after its last '|': "Newsfeed|abc" gives the
            // suffix "|abc", the base "Newsfeed" and the controllerName
            // "NewsfeedViewController|abc".
            String landingPage = userSettings.getLandingPage();
            String suffix = "";

            if (landingPage.contains("|")) {
                suffix = landingPage.substring(landingPage.lastIndexOf("|"));
                landingPage = landingPage.substring(0, landingPage.lastIndexOf("|"));
            }

            String controllerName = null;

            if ("Newsfeed".equals(landingPage)) {
                userSettings.scopedSession.get();
                controllerName = "NewsfeedViewController" + suffix;
            } else if ("MyLibrary".equals(landingPage)) {
                userSettings.scopedSession.get();
                controllerName = "MyLibraryViewController" + suffix;
            } else if ("LocalStore".equals(landingPage)) {
                userSettings.scopedSession.get();
                controllerName = "LocalStoreViewController" + suffix;
            }

            // The newsfeed opens only when the experiment key exists and the name has no suffix.
            // Every other case, including MyLibrary, goes to getLocalStoreClass, and nothing
            // happens if that is null.
            if (ServiceLocator.instance.getUserSettings().preferences.contains("landing_tab_experiment_state") && "NewsfeedViewController".equals(controllerName)) {
                navigator.openNewsfeed(mainRouter);
            } else {
                Class tabClass = navigator.getLocalStoreClass();
                if (tabClass != null) {
                    navigator.navigateTo(mainRouter, tabClass, null);
                }
            }
        }
    }

    // Reports the dialog size: height of the registration data content plus the toolbar,
    // and the fixed dialog width.
    @Override
    public void onPointSelected(int type, Point point) {
        // Skipped when there is no view, and relies on the toolbar set in onCreateView. Example:
        // content 600 px high plus a 56 px toolbar gives point.y 656.
        View root = getView();
        if (root != null) {
            ViewGroup rootView = root.findViewById(R.id.registration_data);
            View fakeRoot = rootView.getChildAt(0);
            Resources res = root.getResources();
            int paddingBottomToolbar = toolbar.getHeight();
            int viewHeight = fakeRoot.getHeight() + paddingBottomToolbar; // total height
            point.y = viewHeight;
            point.x = res.getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public void onAttach(View view) {
        Activity activity = getActivity();
        ServiceLocator.instance.getTracker().onLoginShown(activity);
        super.onAttach(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_account, container, false);

        // These are created before the enabled check, so onDestroyView can clear disposables even
        // when the screen finishes at once.
        disposables = new CompositeDisposable();
        configs = new SparseArray<>();
        validator = new RegistrationFormValidator();

        rootView = view.findViewById(R.id.root_view);

        // With registration disabled in config, the screen finishes immediately and none of the
        // toolbar or form setup runs.
        if (!ServiceLocator.instance.getConfig().settings.enabled) {
            finish();
        } else {
            ServiceLocator.instance.getTracker().onRegistrationStarted();

            toolbar = view.findViewById(R.id.toolbar);
            TextView dialogTitle = toolbar.findViewById(R.id.dialog_title);
            dialogTitle.setVisibility(View.GONE);

            boolean showSkipButton = getArgs().getBoolean("show_skip_button", false);
            // The toolbar confirm text becomes a right-aligned, full-width skip button; clicking
            // it completes registration as unsuccessful and skipped.
            if (showSkipButton) {
                TextView dialogConfirm = toolbar.findViewById(R.id.dialog_confirm);
                dialogConfirm.setText(getResources().getText(R.string.onboarding_authorization_skip ));

                ViewGroup.LayoutParams params = dialogConfirm.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    dialogConfirm.setLayoutParams(params);
                    dialogConfirm.setGravity(Gravity.RIGHT);
                }
                dialogConfirm.setOnClickListener(new SubmitClickListener(this));
            }

            ImageButton closeButton = toolbar.findViewById(R.id.dialog_close);
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }

            ImageView toolbarLeft = toolbar.findViewById(R.id.dialog_back);
            if (toolbarLeft != null) {
                toolbarLeft.setImageResource(R.drawable.ic_arrow_back_white_24dp);
                toolbarLeft.setVisibility(View.VISIBLE);
                toolbarLeft.setOnClickListener(new BackClickListener(this));
            }

            returnToPayment = getArgs().getBoolean("return_to_payment", false);
            navigateToTrialDialog = getArgs().getBoolean("navigate_to_trial_dialog", false);

            CreateAccountView view1 = view.findViewById(R.id.create_account_view);
            // Form actions go to CreateAccountViewListener, which gets the inflated view so it can
            // find the email and password fields.
            view1.setListener(new CreateAccountViewListener(this, view));

            // This must give configs readers for user_email and user_pwd;
            // CreateAccountViewListener and ConnectAccountAction get those entries by id, and a
            // missing one would be null.
            RegistrationConfigLoader.load(configs, R.raw.registration_config_base);

            boolean isAuthorizedOnOtherDomain =
                getArgs().getBoolean("authorized_on_other_host", false);

            // When the user is already signed in on another host, an alert names the preferred
            // service and passes AuthorizationAlertRunnable to showAlertDialog.
            if (isAuthorizedOnOtherDomain) {
                String title = "";
                String message = getString(R.string.authorized_at, getArgs().getString("preferred_service"));
                showAlertDialog(title, message, new AuthorizationAlertRunnable(this));
            }

            View userTextView = view.findViewById(R.id.user_email);
            if (userTextView != null) {
                userTextView.requestFocus();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        rootView = null;
        toolbar = null;
        disposables.clear();
        super.onDestroyView(view);
    }


    @Override
    public void onBack() {
        finishWithResult(Activity.RESULT_OK, false);
    }
}
