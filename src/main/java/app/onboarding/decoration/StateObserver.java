/*
 * Hands each non-null PublicationsViewModel.State to the onboarding fragment's
 * updateContinueButton so the continue button follows it; null values are skipped.
 */
package app.onboarding.decoration;

import app.issues.callbacks.PublicationsViewModel;

import androidx.lifecycle.Observer;

public final class StateObserver implements Observer<PublicationsViewModel.State> {
    public final PublicationsOnboardingFragment owner;

    public StateObserver(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(PublicationsViewModel.State state) {
        if (state != null) {
            this.owner.updateContinueButton(state);
        }
    }
}
