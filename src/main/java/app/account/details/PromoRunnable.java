/*
 * Completion action that posts a DigestEvent for the screen's service on the app event bus. It
 * then reports the screen's current offers-consent value to the tracker under the "promo" key.
 */
package app.account.details;

import app.events.DigestEvent;
import app.di.ServiceLocator;
import app.events.EventBus;
import io.reactivex.functions.Action;

public final class PromoRunnable implements Action {
    public final AccountDetailsFragment screen;

    public PromoRunnable(AccountDetailsFragment accountDetailsFragment) {
        this.screen = accountDetailsFragment;
    }

    @Override
    public final void run() {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        EventBus.subject.onNext(new DigestEvent(accountDetailsFragment.service));
        ServiceLocator.getInstance().getTracker().reportConsentChanged("promo", accountDetailsFragment.offersConsent);
    }
}
