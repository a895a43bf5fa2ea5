/*
 * Dialog click handler that confirms removing one user bundle; the button index is not checked. It
 * dismisses the dialog, then runs CancelBundleTask for the bundle's user product id on the IO
 * scheduler. Back on the main thread, completion runs RemoveItemTask and an error goes to
 * LastAccountErrorConsumer.
 */
package app.account.details;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import app.user.bundle.UserBundle;
import app.account.rpc.CancelBundleTask;
import app.progress.dialog.ContextErrorTransformer;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public final class SignOutConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final AccountDetailsFragment screen;
    public final UserBundle pendingAccount;

    public SignOutConfirmListener(AccountDetailsFragment accountDetailsFragment, UserBundle userBundle) {
        this.screen = accountDetailsFragment;
        this.pendingAccount = userBundle;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        UserBundle userBundle = this.pendingAccount;
        dialogInterface.dismiss();
        CompositeDisposable compositeDisposable = accountDetailsFragment.disposables;
        Service service = accountDetailsFragment.service;
        int i2 = userBundle.userProductId;
        Completable subscribeOn = Completable.fromAction(new CancelBundleTask(i2, service)).subscribeOn(Schedulers.io());
        // The subscription is held in the screen's disposables. Errors first pass through
        // ContextErrorTransformer, bound to the screen's activity, before they reach the error
        // consumer.
        compositeDisposable.add(subscribeOn.observeOn(AndroidSchedulers.mainThread()).compose(new ContextErrorTransformer<>(accountDetailsFragment.getActivity())).subscribe(new RemoveItemTask(accountDetailsFragment, userBundle), new LastAccountErrorConsumer(accountDetailsFragment)));
    }
}
