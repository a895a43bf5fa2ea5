/*
 * Action run when a news-digest consent update completes. It publishes a DigestEvent for the
 * fragment's service on the shared event bus, then reports the fragment's current
 * newsDigestConsent value to the tracker under the newsdigest key.
 */
package app.account.details;

import java.util.Objects;

import app.events.EventBus;
import app.di.ServiceLocator;
import app.events.DigestEvent;

public final class SyncDigestTask implements io.reactivex.functions.Action {
    public final AccountDetailsFragment fragment;

    public SyncDigestTask(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        Objects.requireNonNull(accountDetailsFragment);
        EventBus.subject.onNext(new DigestEvent(accountDetailsFragment.service));
        ServiceLocator.getInstance().getTracker().reportConsentChanged("newsdigest", accountDetailsFragment.newsDigestConsent);
    }
}
