/*
 * Redraws the onboarding fragment's cell for each changed publication by calling
 * refreshPublicationCell twice, first with false and then with true as the last argument. A null
 * value is ignored.
 */
package app.onboarding.decoration;

import app.catalog.sync.Publication;

import androidx.lifecycle.Observer;

public final class PublicationObserver implements Observer<Publication> {
    public final PublicationsOnboardingFragment owner;

    public PublicationObserver(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Publication publication) {
        if (publication != null) {
            PublicationsOnboardingFragment.refreshPublicationCell(this.owner, publication, false);
            PublicationsOnboardingFragment.refreshPublicationCell(this.owner, publication, true);
        }
    }
}
