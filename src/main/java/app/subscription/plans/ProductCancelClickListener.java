/*
 * Asks the user to confirm before a bundle product is cancelled. A click only builds and shows an
 * alert dialog themed from the product view's context. Yes hands the fragment and product to
 * ProductCancelConfirmListener, which does the cancel, and No just dismisses through the shared
 * DismissDialogListener.
 */
package app.subscription.plans;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

import app.user.bundle.UserBundle;

public final class ProductCancelClickListener implements View.OnClickListener {
    public final ContactFragment fragment;
    public final SettingsBlockView productView;
    public final UserBundle product;

    @Override
    public final void onClick(View it) {
        ContactFragment fragment = this.fragment;
        Context context = productView.getContext();
        UserBundle product = this.product;
        // A null fragment fails here with NullPointerException, before any dialog is shown.
        Objects.requireNonNull(fragment);
        // Wraps the product view's context so that the alert uses the info dialog alert theme.
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        new AlertDialog.Builder(themedContext).setTitle(R.string.confirmation).setMessage(R.string.bundle_product_cancel)
                .setPositiveButton(R.string.btn_yes, new ProductCancelConfirmListener(fragment, product))
                .setNegativeButton(R.string.btn_no, DismissDialogListener.INSTANCE).show();
    }

    public ProductCancelClickListener(ContactFragment fragment, SettingsBlockView productView, UserBundle product) {
        super();
        this.fragment = fragment;
        this.productView = productView;
        this.product = product;
    }
}
