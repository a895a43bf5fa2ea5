/*
 * Forwards a choice from a dialog's list of services to the payment options fragment, which loads
 * issues for the chosen service.
 */
package app.fragments.webviewer;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

/**
 * The service picked after signing in: its issues and products are loaded.
 */
public final class ServiceSelectionListener implements DialogInterface.OnClickListener {
    public final PaymentOptionsFragment presenter;
    public final List<Service> services;

    public ServiceSelectionListener(PaymentOptionsFragment paymentOptionsFragment, List<Service> services) {
        this.presenter = paymentOptionsFragment;
        this.services = services;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the clicked item's position, so services must hold the dialog's items in the
        // same order.
        this.presenter.loadIssuesForService(this.services.get(which));
    }
}
