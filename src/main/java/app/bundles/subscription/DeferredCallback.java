/*
 * Runnable that, when run, asks the held cancel action's view model to cancel that action's
 * bundle, passing the action's callback along.
 */
package app.bundles.subscription;

public final class DeferredCallback implements Runnable {
    public final BundleSubscriptionViewModel.CancelAction target;

    @Override
    public final void run() {
        BundleSubscriptionViewModel.CancelAction action = this.target;
        action.viewModel.cancelBundle(action.bundle, action.callback);
    }

    public DeferredCallback(BundleSubscriptionViewModel.CancelAction target) {
        this.target = target;
    }
}
