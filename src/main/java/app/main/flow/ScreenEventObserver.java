/*
 * Turns one-shot start events into screen navigation on the main activity. Each event is marked
 * consumed on first delivery, so a later delivery of the same instance does nothing. The event
 * type picks the action: paywall, landing, destination dialog, onboarding, free-trial screen,
 * home, or a welcome snackbar with a restart action. Most branches push through the activity's
 * page controller and router. Where a new controller is created, it takes the top dialog
 * controller present at that moment as its target.
 */
package app.main.flow;

import android.os.Bundle;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;

import com.google.android.material.snackbar.Snackbar;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;
import app.torsatra.BaseNavigator;
import app.home.FreeTrialController;
import app.onboarding.OnboardingIntroController;
import app.ui.transitions.ScaleTransition;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import androidx.lifecycle.Observer;

/**
 * Обработка перехода
 */
public final class ScreenEventObserver implements Observer {

    public final Main activity;

    public ScreenEventObserver(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Object o) {
        StartContract.StartEvent event = (StartContract.StartEvent) o;
        if (event == null) return;

        // An event is handled only once
        StartContract.StartEvent maybeEvent;
        // The consumed flag lives on the event object itself, so observers that share one instance
        // also handle it only once.
        if (event.getConsumed()) {
            maybeEvent = null;
        } else {
            event.setConsumed(true);
            maybeEvent = event;
        }
        if (maybeEvent == null) return;

        // The paywall bundle always marks the user as signing up, and show_skip_button takes the
        // event's blocking flag.
        if (maybeEvent instanceof StartContract.StartEvent.ShowPaywall) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_user_signing_up", true);
            bundle.putBoolean("show_skip_button", ((StartContract.StartEvent.ShowPaywall) maybeEvent).getBlocking());
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            AppSettings appSettings = serviceLocator.getAppSettings();
            // Only when authentication is not external and the device is not managed does the
            // paywall open with a result callback; otherwise it is pushed plainly. Both paths use
            // the retry request code.
            if (!appSettings.authentication.external && !appSettings.device.managed) {
                BaseNavigator pageController = activity.getPageController();
                // A page controller that has not been set raises Kotlin's uninitialized-property
                // exception; each branch below checks it the same way.
                if (pageController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageController");
                    throw null;
                }
                pageController.pushControllerWithResult(activity.getRouter(), bundle, activity.getRequestCodeRetry());
            } else {
                BaseNavigator pageController = activity.getPageController();
                if (pageController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageController");
                    throw null;
                }
                pageController.pushController(activity.getRouter(), bundle, activity.getRequestCodeRetry());
            }
        } else if (maybeEvent instanceof StartContract.StartEvent.ShowLanding) {
            ServiceLocator serviceLocator = ServiceLocator.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            // The auth manager is started before the landing screen is pushed with no arguments
            // and the page-result request code.
            serviceLocator.authManager.start(activity);
            BaseNavigator pageController = activity.getPageController();
            if (pageController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageController");
                throw null;
            }
            pageController.pushController(activity.getRouter(), null, activity.getRequestCodePageResult());
        } else if (maybeEvent instanceof StartContract.StartEvent.NavigateTo) {
            // A request code is used only when no dialog controller is on top. With one on top,
            // the code stays -1 and the new dialog targets that controller instead.
            int requestCode = -1;
            BaseController current = activity.getTopDialogController();
            if (current == null) {
                requestCode = activity.getRequestCodeDestination();
            }
            Bundle bundle = new Bundle();
            bundle.putString("DESTINATION_SCREEN_KEY", ((StartContract.StartEvent.NavigateTo) maybeEvent).getDestination());
            BaseNavigator pageController = activity.getPageController();
            if (pageController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageController");
                throw null;
            }
            // openDialog may return null, and then no target is set.
            Controller controller = pageController.openDialog(activity.getRouter(), bundle, requestCode);
            if (controller != null) {
                controller.setTargetController(current);
            }
        } else if (maybeEvent instanceof StartContract.StartEvent.ShowOnboarding) {
            // current is captured before anything is pushed, so the target is the controller that
            // was on top when the event arrived.
            BaseController current = activity.getTopDialogController();
            int requestCode;
            if (current == null) {
                requestCode = activity.getRequestCodeSettings();
            } else {
                requestCode = -1;
            }
            BaseNavigator pageController = activity.getPageController();
            if (pageController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageController");
                throw null;
            }
            Router router = activity.getRouter();
            Bundle bundle = new Bundle();
            // Onboarding is switched off in user settings as soon as this event is handled, before
            // the screen is created.
            ServiceLocator.getInstance().getUserSettings().setOnboardingEnabled(false);
            // The requestForResult key is added only when there was no top controller; in the -1
            // case it is left out.
            if (requestCode != -1) {
                bundle.putInt("requestForResult", requestCode);
            }
            BaseController onboarding = pageController.createTopController(bundle);
            if (onboarding != null) {
                RouterTransaction transaction = RouterTransaction.with(onboarding);
                // The onboarding screen enters with a ScaleTransition, and the activity becomes
                // its listener when it is an OnboardingIntroController.
                transaction.pushChangeHandler(new ScaleTransition(false));
                router.pushController(transaction);
            }
            // onboarding may be null; then nothing is pushed, no listener is set and no target is
            // linked.
            OnboardingIntroController introController = (OnboardingIntroController) (onboarding instanceof OnboardingIntroController ? onboarding : null);
            if (introController != null) {
                introController.setListener(activity);
            }
            if (onboarding != null) {
                onboarding.setTargetController(current);
            }
        } else if (maybeEvent instanceof StartContract.StartEvent.ShowWelcome) {
            // The snackbar is anchored to main_root_view. Duration 0 is Snackbar.LENGTH_LONG, and
            // the Restart action runs a RestartClickListener built with the activity.
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_root_view), "Onboarding reenabled", 0);
            RestartClickListener restartListener = new RestartClickListener(activity);
            snackbar.setAction("Restart", restartListener);
            snackbar.show();
        } else if (maybeEvent instanceof StartContract.StartEvent.ShowSubscriptionStatus) {
            StartContract.StartEvent.ShowSubscriptionStatus freeTrial = (StartContract.StartEvent.ShowSubscriptionStatus) maybeEvent;
            // A skipped trial moves on at once without pushing a screen: the trial flag is set when the account holds
            // no active items with a trial (ShowFreeTrial's skip).
            if (freeTrial.getTrial()) {
                activity.onContinue();
            } else {
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FREE_TRIAL_EXPIRED", freeTrial.getSubscribed());
                bundle.putLong("DAYS_LEFT_ON_FREE_TRIAL", freeTrial.getExpiryTime());
                BaseController current = activity.getTopDialogController();
                int requestCode;
                // The request-code rule is the same as in the other branches: a code only when no
                // dialog controller is on top, otherwise -1.
                if (current == null) {
                    requestCode = activity.getRequestCodeController();
                } else {
                    requestCode = -1;
                }
                BaseNavigator pageController = activity.getPageController();
                if (pageController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pageController");
                    throw null;
                }
                Router router = activity.getRouter();
                BaseController freeTrialScreen = pageController.createFallbackController(bundle);
                if (requestCode != -1) {
                    bundle.putInt("requestForResult", requestCode);
                }
                if (freeTrialScreen != null) {
                    RouterTransaction transaction = RouterTransaction.with(freeTrialScreen);
                    // The screen slides in with HorizontalChangeHandler. When it is a
                    // FreeTrialController the activity becomes its listener, and it targets the
                    // controller captured as current.
                    transaction.pushChangeHandler(new HorizontalChangeHandler(true));
                    router.pushController(transaction);
                }
                FreeTrialController freeTrialController = (FreeTrialController) (freeTrialScreen instanceof FreeTrialController ? freeTrialScreen : null);
                if (freeTrialController != null) {
                    freeTrialController.setListener(activity);
                }
                if (freeTrialScreen != null) {
                    freeTrialScreen.setTargetController(current);
                }
            }
        } else if (maybeEvent instanceof StartContract.StartEvent.ShowBlank) {
            BaseNavigator pageController = activity.getPageController();
            if (pageController == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pageController");
                throw null;
            }
            // ShowBlank opens the home screen on the activity's router, with no request code and
            // no target.
            pageController.openHome(activity.getRouter());
        }
    }
}
