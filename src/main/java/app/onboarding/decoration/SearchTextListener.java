/*
 * Passes every text change in the onboarding SearchView to the view model's search method, sending
 * the full current query; a null text throws before it reaches the view model.
 */
package app.onboarding.decoration;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.publications.view.SearchView;

public final class SearchTextListener implements SearchView.QueryListener {
    public final PublicationsOnboardingFragment owner;

    public SearchTextListener(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // com.evsanor.pressreader.android.publications.view.SearchView.QueryListener
    public void onQueryChanged(String str) {
        Intrinsics.checkNotNullParameter(str, "text");
        PublicationsOnboardingFragment.getViewModel(this.owner).search(str);
    }
}
