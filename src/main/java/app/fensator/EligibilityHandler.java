/*
 * Decides what the user sees once eligibility, subscriptions, registration fields and the
 * unlimited flag have all loaded. It picks the first subscription with a trial; without one, or
 * when the response says not eligible, it shows either an unlimited-access notice or an offer to
 * subscribe, then publishes an EligibilityEvent. When eligible it either pushes the trial
 * controller with a bundle or asks for confirmation, depending on navigateToTrial. Each dialog's
 * buttons and listeners call back into the shared presenter.
 */
package app.fensator;

import android.os.Bundle;
import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

import app.torsatra.BaseNavigator;
import app.events.EventBus;
import app.core.events.EligibilityEvent;
import app.di.ServiceLocator;
import app.registration2.BillingFieldUtils;
import app.registration2.RegistrationField;
import app.trial.data.EligibilityResult;

public final class EligibilityHandler implements io.reactivex.functions.Consumer<EligibilityResult> {

    public final TrialPresenter presenter;
    /**
     * True from startTrial and ServiceReadyConsumer, false from RefreshConsumer; it only matters
     * in the eligible branch.
     */
    public final boolean navigateToTrial;

    public EligibilityHandler(TrialPresenter presenter, boolean navigateToTrial) {
        this.presenter = presenter;
        this.navigateToTrial = navigateToTrial;
    }

    @Override
    public final void accept(EligibilityResult result) {
        SparseArray<RegistrationField> fields = (SparseArray<RegistrationField>) result.fields;
        TrialEligibilityResponse eligibility = result.eligibility;
        // The list and the eligibility response are dereferenced below without checks, so the
        // result must carry non-null values for both.
        List<Subscription> subscriptions = (List<Subscription>) result.subscriptions;

        // first subscription that carries a trial offer
        Subscription promoSubscription = null;
        for (Subscription s : subscriptions) {
            if (s.trial != null) {
                promoSubscription = s;
                break;
            }
        }

        // Example: subscriptions [A featured, B with trial] with eligible false keep B here; [A
        // featured, C plain] has no trial and falls back to A below.
        if (promoSubscription == null || !eligibility.eligible) {
            // Unboxed by the if below, so a null value would throw there.
            Boolean isUnlimited = result.unlimited;

            if (promoSubscription == null) {
                // Runs only when no trial subscription exists; if none is featured either,
                // promoSubscription stays null and reaches ConfirmBillingClick as null.
                for (Subscription subscription : subscriptions) {
                    if (subscription.isFeatured) {
                        promoSubscription = subscription;
                        break;
                    }
                }
            }

            Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();

            BillingInfoUiData billingInfo = BillingFieldUtils.createBillingInfo(fields);
            // Tracked for both the unlimited notice and the billing offer.
            presenter.analytics.trackPageView("/fensator/fail/not-eligible-billing");

            // Unlimited users get a notice whose single button ends the flow, with no offer to
            // subscribe.
            if (isUnlimited) {
                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(presenter.getDialogContext());
                b.setTitle(R.string.trial_error_eligibility_title);
                b.setMessage(R.string.trial_error_eligibility_unlimited);
                b.setNegativeButton(R.string.trial_error_eligibility_unlimited_start_exploring, new StartExploringClick(presenter));
                b.setOnDismissListener(new ClearOnDismissListener(presenter));
                b.show();

            } else {
                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(presenter.getDialogContext());
                b.setTitle(R.string.trial_error_eligibility_title);
                b.setMessage(R.string.trial_error_eligibility);
                // Yes opens the subscription dialog and No just ends the flow; both then run the
                // presenter's done callback.
                b.setPositiveButton(R.string.btn_yes, new ConfirmBillingClick(presenter, promoSubscription, billingInfo, service));
                b.setNegativeButton(R.string.btn_no, new RunCallbackClick(presenter));
                b.setOnDismissListener(new NotEligibleDismissListener(presenter));
                b.show();
            }

            // Published only on this failure path, after the dialog has been shown.
            EventBus.instance.subject.onNext(new EligibilityEvent(eligibility));
        } else {
            // Reaching here means a trial subscription exists and eligible is true, so
            // promoSubscription is non-null.
            if (navigateToTrial) {
                BaseNavigator navigator = presenter.navigator;
                com.bluelinelabs.conductor.Router router = presenter.getFragmentManager();
                BillingInfoUiData billingInfoUiData = BillingFieldUtils.createBillingInfo(fields);
                Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
                // Carries the billing data, current service and trial subscription under fixed
                // string keys, plus a flag set to true.
                Bundle bundle = new Bundle();
                bundle.putParcelable("billing_info", billingInfoUiData);
                bundle.putParcelable("extra_service", service);
                bundle.putParcelable("promo_subscription", promoSubscription);
                bundle.putBoolean("navigate_to_trial_dialog", true);
                navigator.pushControllerResult(router, bundle, -1);
            } else {
                // The confirmation text is the resource string with the subscription's
                // placeholders filled in by applyPlaceholders.
                String message = promoSubscription.applyPlaceholders(presenter.activity.getString(R.string.pressreader_7day_trial_2018_ConfirmationBody));

                androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(presenter.getDialogContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                b.setTitle(R.string.pressreader_7day_trial_2018_ConfirmationTitle);
                b.setMessage(message);
                b.setPositiveButton(R.string.pressreader_7day_trial_2018_ConfirmationOK,
                        new ConfirmTrialClick(presenter, promoSubscription, eligibility));
                b.setNegativeButton(R.string.pressreader_7day_trial_2018_ConfirmationCancel,
                        new RejectedTrialClick(presenter));
                // Only cancel clears here, not dismiss, so confirming with OK keeps the
                // disposables for the trial request ConfirmTrialClick starts.
                b.setOnCancelListener(new ClearOnCancelListener(presenter));
                b.show();
            }
        }
    }
}
