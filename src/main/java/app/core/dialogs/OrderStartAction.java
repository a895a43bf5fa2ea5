package app.core.dialogs;

/**
 * Closes the order's progress dialog once the purchase request is over or cancelled.
 */
public final class OrderStartAction implements Runnable {
    public final OrderHelper presenter;

    public OrderStartAction(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (presenter.progressDialog != null && presenter.progressDialog.isShowing()) {
            presenter.progressDialog.dismiss();
        }
    }
}
