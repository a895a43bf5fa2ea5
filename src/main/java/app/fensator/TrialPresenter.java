/*
 * Drives the trial offer flow for one activity. The constructor pulls dependencies from the
 * service locator and subscribes to service and refresh events; startTrial, or those events, call
 * loadEligibility, whose result EligibilityHandler turns into dialogs or navigation. All
 * subscriptions share one CompositeDisposable that many dialog listeners clear, and the caller may
 * set onDone and onSuccess to learn how the flow ended.
 */
package app.fensator;

import android.app.Activity;
import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.events.EventBus;
import app.core.dialogs.ServiceManager;
import app.hub.load.HubViewModelContract.HubEvent.RefreshEvent;
import app.core.events.ServiceEvent;
import app.account.rpc.TrialEligibilityService;
import app.analytics.tracking.CompositeTracker;
import app.di.MainComponent;
import app.di.ServiceLocator;
import app.progress.dialog.ContextErrorTransformer;

public class TrialPresenter {
    /**
     * Optional; run by onDone() when a dialog button ends the flow without the trial-begun OK.
     */
    public io.reactivex.functions.Action onDone;
    /**
     * Optional; run only by TrialSuccessClick after OK on the trial-begun dialog.
     */
    public io.reactivex.functions.Action onSuccess;

    /**
     * clear() disposes everything held but leaves the container usable, so later add() calls still
     * take effect.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public TrialEligibilityService trialUseCase;
    public CompositeTracker analytics;
    public final Activity activity;
    public BaseNavigator navigator;

    public TrialPresenter(Activity activity) {
        MainComponent main =
                (MainComponent) ServiceLocator.getInstance().mainComponent;
        ServiceManager client = main.serviceManagerProvider.get();
        trialUseCase = new TrialEligibilityService(client);
        analytics = main.compositeTrackerProvider.get();

        this.activity = activity;
        navigator = ServiceLocator.getInstance().getNavigator();

        // Subscribed at construction, so a ready service event can start a load without
        // startTrial; clearing the disposables ends both subscriptions.
        disposables.add(EventBus.instance.listen(ServiceEvent.class).subscribe(new ServiceReadyConsumer(this)));

        disposables.add(EventBus.instance.listen(RefreshEvent.class).subscribe(new RefreshConsumer(this)));
    }

    public final void loadEligibility(boolean navigateToTrial) {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();

        // The service is read once before the call; earlier loads are not cancelled, since each
        // call adds its own subscription.
        disposables.add(trialUseCase.getTrialEligibility()
                .flatMap(new TrialEligibilityMapper(service))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(new ContextErrorTransformer<>(getDialogContext()))
                .subscribe(new EligibilityHandler(this, navigateToTrial),
                        new EligibilityErrorHandler(this)));
    }

    public final com.bluelinelabs.conductor.Router getFragmentManager() {
        return BaseNavigator.findRouter(activity);
    }

    public Context getDialogContext() {
        // A new themed wrapper around the activity is built on every call.
        return new androidx.appcompat.view.ContextThemeWrapper(activity, R.style.Theme_Pressreader);
    }

    public final void showNetworkError() {
        // Tracked before the dialog is shown; Cancel runs onDone and any dismissal clears the
        // disposables.
        analytics.trackPageView("/fensator/fail/generic");
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(getDialogContext());
        b.setTitle(R.string.error_dialog_title);
        b.setMessage(R.string.error_network_error);
        b.setNegativeButton(R.string.btn_cancel, new CancelCallbackClick(this));
        b.setOnDismissListener(new ClearOnDismissListener2(this));
        b.show();
    }

    // checks eligibility for a signed-in service, otherwise opens sign-in first
    public TrialPresenter startTrial() {
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // A missing service is treated like an anonymous one and leads to sign-in.
        if (service != null && !service.isAnonymous()) {
            loadEligibility(true);
        } else {
            navigator.openSignIn(activity);
        }
        // Returns itself so the call can be chained after construction.
        return this;
    }

    void onDone() {
        if (onDone != null) {
            // Exceptions from the callback are printed and swallowed, so the dialog handler that
            // called this keeps going.
            try {
                onDone.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
