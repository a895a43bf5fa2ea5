/*
 * Runs the bundle cancel once the user confirms. It dismisses the dialog first, then asks the
 * fragment's view model to cancel the product against the current composite state.
 */
package app.subscription.plans;

import android.content.DialogInterface;

import java.util.Objects;

import app.bundles.subscription.BundleSubscriptionViewModel;
import app.core.dialogs.ViewState;
import app.user.bundle.UserBundle;

public final class ProductCancelConfirmListener implements DialogInterface.OnClickListener {
    public final ContactFragment fragment;
    public final UserBundle product;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BundleSubscriptionViewModel v = ContactFragment.getViewModel(fragment);
        UserBundle product = this.product;
        Objects.requireNonNull(v);
        ViewState<BundleSubscriptionViewModel.CompositeViewModel> viewState = v.compositeData.getValue();

        // With no state loaded yet, or a state that holds no value, the click only closes the
        // dialog and nothing is cancelled.
        if (viewState != null) {
            BundleSubscriptionViewModel.CompositeViewModel state = viewState.getValue();
            if (state != null) {
                v.cancelBundle(product, state);
            }
        }
    }

    public ProductCancelConfirmListener(ContactFragment fragment, UserBundle product) {
        super();
        this.fragment = fragment;
        this.product = product;
    }
}
