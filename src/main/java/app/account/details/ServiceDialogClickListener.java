/*
 * Opens the change-password controller as a dialog when clicked. It packs the screen's current
 * service, the stored user info and a request code into a bundle. It then asks the page navigator
 * to create the controller from that bundle, wraps the controller in a router transaction, and
 * shows it through the dialog router.
 */
package app.account.details;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.torsatra.BaseNavigator;
import support.outline.Outlines;

public final class ServiceDialogClickListener implements android.view.View.OnClickListener {
    public final AccountDetailsFragment screen;
    public final UserInfo userInfo;

    public ServiceDialogClickListener(AccountDetailsFragment accountDetailsFragment, UserInfo userInfo) {
        this.screen = accountDetailsFragment;
        this.userInfo = userInfo;
    }

    @Override
    public final void onClick(View view) {
        AccountDetailsFragment accountDetailsFragment = this.screen;
        UserInfo userInfo = this.userInfo;
        BaseNavigator pageController = accountDetailsFragment.getPageController();
        Router dialogRouter = accountDetailsFragment.getDialogRouter();
        Service service = accountDetailsFragment.service;
        Bundle bundle = new Bundle();
        // The key strings must match what the password controller reads from the bundle.
        bundle.putParcelable("preferred_service", service);
        bundle.putParcelable("user_info", userInfo);
        bundle.putInt("requestForResult", 20002);
        RouterTransaction transaction = Outlines.newTransaction(pageController.createChangePasswordController(bundle));
        // The same transaction object fills both transaction parameters of showDialog.
        Outlines.showDialog(pageController, true, transaction, dialogRouter, transaction);
    }
}
