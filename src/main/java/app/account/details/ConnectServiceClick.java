/*
 * Handles a click on the subscription control of an authorized service. When the subscription has
 * price text, it requests a manage-subscription case for that text, hands the JSON result to
 * UrlResponseConsumer and shows any error as a toast. Without price text, it opens the
 * subscription list for the plan on the dialog router with request code 2001. If the service is
 * unauthorized or there is no subscription, the click does nothing.
 */
package app.account.details;

import android.view.View;

import app.features.NewsApi;

public final class ConnectServiceClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;

    public ConnectServiceClick(AccountDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        if (accountDetailsFragment.service.isAuthorized() && accountDetailsFragment.subscription != null) {
            String priceText = accountDetailsFragment.subscription.priceText;
            if (priceText != null) {
                // Results are observed on the scheduler from io.reactivex.android.schedulers.AndroidSchedulers, so the consumers touch
                // the fragment from that thread.
                NewsApi.getManageSubscriptionCase(priceText).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UrlResponseConsumer(accountDetailsFragment), new ErrorToastConsumer2(accountDetailsFragment));
            } else {
                accountDetailsFragment.getPageController().openSubscriptionList(accountDetailsFragment.getDialogRouter(), accountDetailsFragment.service, null, accountDetailsFragment.subscription.planName, 2001);
            }
        }
    }
}
