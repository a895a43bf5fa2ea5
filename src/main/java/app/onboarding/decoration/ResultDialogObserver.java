/*
 * Shows each non-null ErrorInfo from the observed LiveData as a dialog through NewsApi.showDialog,
 * using the fragment's current activity; null values are skipped.
 */
package app.onboarding.decoration;

import app.core.dialogs.ErrorInfo;
import app.features.NewsApi;

import androidx.lifecycle.Observer;

public final class ResultDialogObserver implements Observer<ErrorInfo> {
    public final PublicationsOnboardingFragment owner;

    public ResultDialogObserver(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(ErrorInfo errorInfo) {
        if (errorInfo != null) {
            NewsApi.showDialog(errorInfo, this.owner.getActivity());
        }
    }
}
