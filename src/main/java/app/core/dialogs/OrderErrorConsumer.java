/*
 * Handles the result of the purchase request. The given action runs first; an available issue then
 * sends the presenter to retry the purchase, otherwise the loading flag is cleared and the error
 * text that the request left in the shared holder is shown.
 */
package app.core.dialogs;

import com.evsanor.stlouis.android.hc.R;

/**
 * After the purchase request: an available issue is fetched and opened, otherwise the server's
 * error text is shown and the caller released.
 */
public final class OrderErrorConsumer implements io.reactivex.functions.Consumer<Boolean> {
    public final OrderHelper presenter;
    public final Runnable action;
    public final Holder<String> errorDescription;

    public OrderErrorConsumer(OrderHelper presenter, Runnable action, Holder<String> errorDescription) {
        this.presenter = presenter;
        this.action = action;
        this.errorDescription = errorDescription;
    }

    @Override
    public final void accept(Boolean available) {
        // Runs before either branch, so the action happens on success and failure alike.
        action.run();
        // The Boolean is unboxed here, so a null result throws a NullPointerException.
        if (available) {
            presenter.retryPurchase();
            return;
        }
        presenter.loading = false;
        // No dialog is built for an activity that is closing; the loading flag was still cleared
        // above.
        if (!presenter.activity.isFinishing()) {
            new androidx.appcompat.app.AlertDialog.Builder(presenter.activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(errorDescription.value)
                    .setPositiveButton(R.string.btn_ok, new DismissClickListener(presenter))
                    .show();
        }
    }
}
