/*
 * Reacts to an order-state event by deciding how a purchase continues: retrying it directly, or
 * first showing an error, subscription-info, inactive-subscription or trial-status dialog. It
 * reads the helper's current order state, the subscription details and the hotzone controller's
 * last status, and gives the helper and one shared holder to the dialog button listeners. Dialogs
 * are built only while the helper's activity is not finishing.
 */
package app.core.dialogs;

import app.di.ServiceLocator;

import android.text.TextUtils;


import app.catalog.sync.Publication;
import app.hotzone.model.ServiceStatus;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

public final class SubscriptionStatusConsumer implements io.reactivex.functions.Consumer {
    public final OrderHelper helper;

    public SubscriptionStatusConsumer(OrderHelper orderHelper) {
        this.helper = orderHelper;
    }

    @Override
    public final void accept(Object obj) {
        Service service;
        Publication publication;
        OrderHelper orderHelper = this.helper;
        OrderHelper.OrderState orderState = (OrderHelper.OrderState) obj;
        SubscriptionState subscriptionState = orderHelper.state.issueInfo;
        ServiceStatus serviceStatus = ServiceLocator.getInstance().getHotzoneController().lastStatus;
        OrderHelper.OrderState orderState2 = orderHelper.state;
        // Free only when the state, its service and a matching publication for the issue all exist
        // and the publication is marked free.
        boolean freeIssue = orderState2 != null
                && (service = orderState2.service) != null
                && (publication = orderHelper.store.findPublication(service, orderState2.issueId)) != null
                && publication.free;
        // One holder, starting at FALSE, is shared by the listeners of whichever dialog is shown.
        Holder holder = new Holder<>(Boolean.FALSE);
        // Missing subscription details or service lead to a server error dialog offering retry or
        // cancel.
        if (subscriptionState == null || orderHelper.state.service == null) {
            if (!orderHelper.activity.isFinishing()) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(orderHelper.activity);
                builder.setTitle(R.string.error_dialog_title);
                builder.setMessage(R.string.error_contacting_server);
                builder.setPositiveButton(R.string.btn_retry, new ConfirmClickListener2(orderHelper, holder));
                builder.setNegativeButton(R.string.btn_cancel, new GuardedDismissListener(orderHelper, holder));
                builder.show();
            }
        } else if (freeIssue) {
            orderHelper.retryPurchase();
        } else {
            // The trial dialog in the last branch is shown only when all five hold: trialDays
            // above 0, an existing subscription, no purchase option, the hotzone not available,
            // and the account still wanting the trial alert; any one failing leads here.
            if (subscriptionState.trialDays <= 0 || !subscriptionState.hasSubscription || subscriptionState.showPurchaseOption() || serviceStatus.isAvailable() || !orderHelper.accountState.getShowTrialAlert()) {
                // An active or existing subscription, or a service with access, retries the
                // purchase; otherwise the price text is shown when present, else an
                // inactive-subscription dialog.
                if (subscriptionState.isActive() || subscriptionState.hasSubscription || orderHelper.state.service.hasAccess()) {
                    orderHelper.retryPurchase();
                } else if (!orderHelper.activity.isFinishing()) {
                    if (!TextUtils.isEmpty(subscriptionState.priceText)) {
                        orderHelper.showSubscriptionInfo(subscriptionState.priceText);
                    } else {
                        androidx.appcompat.app.AlertDialog.Builder builder2 = new androidx.appcompat.app.AlertDialog.Builder(orderHelper.activity);
                        String title = orderHelper.activity.getString(R.string.account_status);
                        builder2.setTitle(title);
                        String message = orderHelper.activity.getString(R.string.dlg_inactive_subscription);
                        builder2.setMessage(message);
                        builder2.setPositiveButton(orderHelper.activity.getString(R.string.btn_ok), new ConfirmDismissListener(orderHelper, holder));
                        builder2.show();
                    }
                }
            } else if (!orderHelper.activity.isFinishing()) {
                // The message is two tab-separated label and value rows split by a blank line: the
                // plan row shows the trial label, and the credits row formats trialDays, so 5 days
                // fill remaining_credits_format with 5.
                StringBuilder sb = new StringBuilder();
                sb.append(orderHelper.activity.getString(R.string.subscription_plan));
                sb.append("\t\t");
                sb.append(orderHelper.activity.getString(R.string.trial_subscription));
                sb.append("\n\n");
                sb.append(orderHelper.activity.getString(R.string.remaining_credits));
                sb.append("\t\t");
                sb.append(orderHelper.activity.getString(R.string.remaining_credits_format, new Object[]{Integer.valueOf(subscriptionState.trialDays)}));
                String message = sb.toString();
                androidx.appcompat.app.AlertDialog.Builder builder3 = new androidx.appcompat.app.AlertDialog.Builder(orderHelper.activity);
                String title = orderHelper.activity.getString(R.string.account_status);
                builder3.setTitle(title);
                builder3.setMessage(message);
                builder3.setCancelable(true);
                builder3.setPositiveButton(orderHelper.activity.getString(R.string.btn_confirm), new RetryDialogListener(orderHelper, holder));
                builder3.setNegativeButton(orderHelper.activity.getString(R.string.btn_cancel), new SilentDialogListener(orderHelper, holder));
                builder3.show();
            }
        }
    }
}
