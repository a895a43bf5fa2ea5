package app.fragments.webviewer;

import app.links.LinkMovement;

/**
 * The sign-in link of the payment options: signs in, or goes on when the service is active already.
 */
public final class SignInLinkListener implements LinkMovement.LinkHandler {
    public final PaymentOptionsFragment presenter;

    public SignInLinkListener(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void onLinkClick(String url) {
        this.presenter.launchServiceCreation();
    }
}
