/*
 * Decides what a click on a subscription row does, based on the provider info and the profile
 * source it was built with.
 */
package app.account.details;

import android.view.View;

import app.features.NewsApi;
import app.social.ArticleAccessChecker;
import app.auth.ProviderInfo;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SubscriptionClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;
    public final ProviderInfo subscription;
    public final ArticleAccessChecker profileSource;

    public SubscriptionClickListener(AccountDetailsFragment accountDetailsFragment, ProviderInfo providerInfo, ArticleAccessChecker articleAccessChecker) {
        this.screen = accountDetailsFragment;
        this.subscription = providerInfo;
        this.profileSource = articleAccessChecker;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        ProviderInfo providerInfo = this.subscription;
        ArticleAccessChecker articleAccessChecker = this.profileSource;
        // With no provider info, the profile source's login starts for the screen's activity and
        // service, and AuthCallback receives the outcome.
        if (providerInfo == null) {
            AuthCallback authCallback = new AuthCallback(accountDetailsFragment);
            articleAccessChecker.login(accountDetailsFragment.getActivity(), accountDetailsFragment.service, true, null, authCallback);
        } else if (providerInfo.associatedSubscriptionBehaviourProfileName != null) {
            // When a behaviour profile name is set, its manage-subscription case is fetched first
            // and delivered on the main thread. A reply opens the popup menu with its URL and
            // title, and a failure opens the menu without them. The fetch is held in the screen's
            // disposables.
            accountDetailsFragment.disposables.add(NewsApi.getManageSubscriptionCase(providerInfo.associatedSubscriptionBehaviourProfileName).observeOn(AndroidSchedulers.mainThread()).subscribe(new ManageUrlConsumer(accountDetailsFragment, view, articleAccessChecker), new ProfileFallbackConsumer(accountDetailsFragment, view, articleAccessChecker)));
        } else {
            // Provider info without a behaviour profile name opens the popup menu at once, with a
            // null title and URL.
            accountDetailsFragment.showAccountPopupMenu(view, articleAccessChecker, null, null);
        }
    }
}
