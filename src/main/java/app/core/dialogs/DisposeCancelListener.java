/*
 * The cancel handler for an order dialog. It stops the running subscription, clears the
 * presenter's loading flag and then runs the given dismiss action, in that order.
 */
package app.core.dialogs;

import android.content.DialogInterface;

/**
 * Cancel Listener that listens for dialog cancel, and
 * disposes the emitted subscription
 */
public final class DisposeCancelListener implements DialogInterface.OnCancelListener {
    public final OrderHelper presenter;
    public final io.reactivex.disposables.Disposable subscription;
    public final Runnable onDismiss;

    public DisposeCancelListener(OrderHelper presenter, io.reactivex.disposables.Disposable subscription, Runnable onDismiss) {
        this.presenter = presenter;
        this.subscription = subscription;
        this.onDismiss = onDismiss;
    }

    @Override public final void onCancel(final DialogInterface dialog) {
        OrderHelper presenter = this.presenter;
        io.reactivex.disposables.Disposable subscription = this.subscription;
        Runnable onDismiss = this.onDismiss;

        try {
            // Any failure while disposing is ignored, so the flag reset and onDismiss below still
            // run.
            subscription.dispose();
        } catch(Throwable t) {}

        presenter.loading = false;

        onDismiss.run();
    }
}
