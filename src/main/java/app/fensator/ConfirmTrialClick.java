/*
 * Handles OK on the trial confirmation dialog by asking, on the io scheduler, for the current
 * service to be switched to the trial product with the eligibility promo code. Success is observed
 * on the main thread and shows the trial-begun dialog through TrialBegunAction; any failure, after
 * the context error transformer, shows the network error through SubscribeErrorHandler.
 */
package app.fensator;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import app.account.rpc.ChangeSubscriptionAction;
import app.di.ServiceLocator;
import app.progress.dialog.ContextErrorTransformer;

public final class ConfirmTrialClick implements DialogInterface.OnClickListener {
    public final Subscription subscription;
    public final TrialEligibilityResponse eligibility;
    public final TrialPresenter presenter;

    public ConfirmTrialClick(TrialPresenter presenter, Subscription subscription, TrialEligibilityResponse
            eligibility) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.eligibility = eligibility;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dismiss() does not fire the cancel listener set on this dialog, so the presenter's
        // disposables are not cleared before the new request is added.
        dialog.dismiss();

        String promoCode = eligibility.promoCode;
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();

        // Kept in the shared disposables, so any later clear() disposes this call if it is still
        // running.
        presenter.disposables.add(
                io.reactivex.Completable.fromAction(new ChangeSubscriptionAction(subscription.trial.productId, promoCode, service))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .compose(new ContextErrorTransformer<>(presenter.getDialogContext()))
                        .subscribe(new TrialBegunAction(presenter, service),
                                new SubscribeErrorHandler(presenter)));
    }
}
