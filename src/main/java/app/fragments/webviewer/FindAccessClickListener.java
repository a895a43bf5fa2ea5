/*
 * Opens the hotspot map on click. The class name comes from the navigator, the routers come from
 * the fragment, and no extra arguments are passed.
 */
package app.fragments.webviewer;

import android.view.View;

import app.di.ServiceLocator;
import app.torsatra.BaseNavigator;

/**
 * Finds free access nearby: opens the hotspot map.
 */
public final class FindAccessClickListener implements View.OnClickListener {
    public final PaymentOptionsFragment presenter;

    public FindAccessClickListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The navigator is fetched from ServiceLocator on each click rather than kept in a field.
        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
        navigator.openViewController(this.presenter.getMainRouter(), this.presenter.getDialogRouter(), navigator.getHotspotMapClassname(), null);
    }
}
