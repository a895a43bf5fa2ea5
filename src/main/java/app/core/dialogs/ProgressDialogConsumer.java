/*
 * Receives the Disposable of a subscription that is starting and shows an opening progress dialog
 * for it. The dialog's cancel listener is handed that Disposable and onDone.
 */
package app.core.dialogs;

import com.evsanor.stlouis.android.hc.R;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

public final class ProgressDialogConsumer implements Consumer<Object> {


    @Override
    public final void accept(Object value) {
        OrderHelper presenter = this.presenter;
        Runnable onDone = this.onDone;
        Disposable disposable = (Disposable) value;
        // No dialog is shown when the activity is missing or finishing, and progressDialog then
        // keeps its earlier value.
        if (presenter.activity != null && !presenter.activity.isFinishing()) {
            presenter.progressDialog = presenter.dialogFactory.showProgressDialog(presenter.activity, presenter.activity.getText(R.string.dlg_opening), new DisposeCancelListener(presenter, disposable, onDone));
            presenter.progressDialog.show();
        }

    }


    public ProgressDialogConsumer(OrderHelper presenter, Runnable onDone) {
        this.presenter = presenter;
        this.onDone = onDone;
    }


    public final OrderHelper presenter;
    public final Runnable onDone;
}
