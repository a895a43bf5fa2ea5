/*
 * For an authorized service, opens the settings controller on the dialog router inside a router
 * transaction shown through StringBuilders.showTransaction. The bundle carries the service id as
 * preferred_service, the given user info, and a request code. Clicks for an unauthorized service
 * are ignored.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.evsanor.pressreader.android.view.model.UserInfo;

import app.torsatra.BaseNavigator;
import app.util.outline.StringBuilders;

public final class PreferredServiceClick implements View.OnClickListener {
    public final AccountDetailsFragment fragment;
    public final UserInfo userInfo;

    public PreferredServiceClick(AccountDetailsFragment fragment, UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.fragment;
        UserInfo userInfo = this.userInfo;
        if (accountDetailsFragment.service.isAuthorized()) {
            BaseNavigator pageController = accountDetailsFragment.getPageController();
            com.bluelinelabs.conductor.Router dialogRouter = accountDetailsFragment.getDialogRouter();
            long serviceId = accountDetailsFragment.service.id;
            Bundle bundle = new Bundle();
            bundle.putLong("preferred_service", serviceId);
            bundle.putParcelable("user_info", userInfo);
            // 20002 is a different request code from the 2000 and 2001 used by the billing and
            // subscription screens opened from this page.
            bundle.putInt("requestForResult", 20002);
            com.bluelinelabs.conductor.RouterTransaction transaction = StringBuilders.transactionOf(pageController.createSettingsController(bundle));
            StringBuilders.showTransaction(pageController, true, transaction, dialogRouter, transaction);
        }
    }
}
