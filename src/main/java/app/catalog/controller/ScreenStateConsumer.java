/*
 * Observes one-shot purchase-flow effects for the bundle payment-options fragment and carries each
 * one out as navigation, a dialog or an order. Effects are told apart by type. Finish closes the
 * fragment. OpenPaymentConfirmation and OpenScreen push controllers on the fragment's dialog
 * router through the navigator from ServiceLocator. Opening and downloading a newspaper go to
 * FlowUtils, and StartOrder drives an OrderHelper cached on the fragment. SelectService and
 * ShowNetworkError show alert dialogs whose choices flow back through ServiceSelectionCallback,
 * RetryDownloadAction and FinishScreenAction, and an effect of any other type is ignored.
 */
package app.catalog.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.stlouis.android.hc.R;

import java.util.Iterator;
import java.util.List;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.fragments.webviewer.DialogWrapperController;
import app.di.ServiceLocator;
import app.core.dialogs.OrderHelper;
import app.payment.viewmodel.PremiumConfirmationFragment;
import app.payment.viewmodel.PurchaseFlow.Effect;
import app.client.android.main.selection.ServiceClickListener;
import app.main.flow.FlowUtils;

import androidx.lifecycle.Observer;

import unnamed.DialogActionListener;

public final class ScreenStateConsumer implements Observer<Effect> {
    public final BundlesPaymentOptionsFragment screen;

    public ScreenStateConsumer(BundlesPaymentOptionsFragment bundlesPaymentOptionsFragment) {
        this.screen = bundlesPaymentOptionsFragment;
    }

    @Override
    public void onChanged(Effect effect) {
        if (effect instanceof Effect.Finish) {
            // Finish passes the effect's own result code and no extra data.
            this.screen.finish(((Effect.Finish) effect).code, null);
        } else if (effect instanceof Effect.OpenPaymentConfirmation) {
            Effect.OpenPaymentConfirmation openPaymentConfirmation = (Effect.OpenPaymentConfirmation) effect;
            com.bluelinelabs.conductor.Router dialogRouter = this.screen.getDialogRouter();
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(openPaymentConfirmation, "$this$showScreen");
            // Without a dialog router, a confirmation effect is dropped without showing anything.
            if (dialogRouter != null) {
                // The four branches are tried in order: a bundle or newspaper bundle wins over a
                // subscription, and a subscription wins over a bundle product; the last branch is
                // the fallback when none of them is set.
                if (openPaymentConfirmation.bundle != null || openPaymentConfirmation.newspaperBundle != null) {
                    // Every navigation branch reads the navigator from the ServiceLocator
                    // singleton, and a null instance throws before any controller is pushed.
                    ServiceLocator appContext = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "ServiceLocator.getInstance()");
                    BaseNavigator navigator = appContext.getNavigator();
                    com.evsanor.pressreader.android.core.catalog.bundles.Bundle bundle = openPaymentConfirmation.bundle;
                    NewspaperBundleInfo newspaperBundleInfo = openPaymentConfirmation.newspaperBundle;
                    BillingInfoUiData billingInfoUiData = openPaymentConfirmation.billingInfo;
                    Service service = openPaymentConfirmation.service;
                    int requestCode = openPaymentConfirmation.requestCode;
                    Bundle args = new Bundle();
                    // The bundle is stored even when null, because this branch also runs when only
                    // the newspaper bundle is set; the newspaper bundle key is added only when
                    // present.
                    args.putParcelable("selected_bundle", bundle);
                    if (newspaperBundleInfo != null) {
                        args.putParcelable("selected_newspaper_bundle", newspaperBundleInfo);
                    }
                    args.putParcelable("extra_service", service);
                    args.putParcelable("billing_info", billingInfoUiData);
                    navigator.pushControllerResult(dialogRouter, args, requestCode);
                } else if (openPaymentConfirmation.subscription != null) {
                    ServiceLocator appContext2 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext2, "ServiceLocator.getInstance()");
                    BaseNavigator navigator2 = appContext2.getNavigator();
                    // Subscriptions use the navigator's own dialog method, which also receives the
                    // trial-banner flag that no other branch passes.
                    navigator2.openSubscriptionDialog(dialogRouter, openPaymentConfirmation.subscription, openPaymentConfirmation.billingInfo, openPaymentConfirmation.service, openPaymentConfirmation.fromTrialBanner, openPaymentConfirmation.requestCode);
                } else if (openPaymentConfirmation.bundleProduct != null) {
                    ServiceLocator appContext3 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext3, "ServiceLocator.getInstance()");
                    BaseNavigator navigator3 = appContext3.getNavigator();
                    BundleProduct bundleProduct = openPaymentConfirmation.bundleProduct;
                    GetIssuesResponse getIssuesResponse = openPaymentConfirmation.issues;
                    BillingInfoUiData billingInfo = openPaymentConfirmation.billingInfo;
                    int requestCode = openPaymentConfirmation.requestCode;
                    Bundle args = new Bundle();
                    // Uses the same issues and billing keys as the fallback branch, plus the
                    // chosen bundle product.
                    args.putParcelable("selected_bundle_product", bundleProduct);
                    args.putParcelable("get_issues_response", getIssuesResponse);
                    args.putParcelable("billing_info", billingInfo);
                    navigator3.pushControllerResult(dialogRouter, args, requestCode);
                } else {
                    ServiceLocator appContext4 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext4, "ServiceLocator.getInstance()");
                    BaseNavigator navigator4 = appContext4.getNavigator();
                    GetIssuesResponse issues = openPaymentConfirmation.issues;
                    BillingInfoUiData billingInfo = openPaymentConfirmation.billingInfo;
                    int requestCode = openPaymentConfirmation.requestCode;
                    Bundle args = new Bundle();
                    // Fallback for a confirmation with no bundle, newspaper bundle, subscription
                    // or product: only the issues response and billing info are passed.
                    args.putParcelable("get_issues_response", issues);
                    args.putParcelable("billing_info", billingInfo);
                    navigator4.pushControllerResult(dialogRouter, args, requestCode);
                }
            }
        } else {
            if (effect instanceof Effect.OpenScreen) {
                Effect.OpenScreen openScreen = (Effect.OpenScreen) effect;
                // The target screen is chosen by enum ordinal, so reordering that enum changes
                // which branch runs; ordinals above 2 do nothing.
                int ordinal = openScreen.screen.ordinal();
                if (ordinal == 0) {
                    ServiceLocator appContext5 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext5, "ServiceLocator.getInstance()");
                    BaseNavigator navigator5 = appContext5.getNavigator();
                    com.bluelinelabs.conductor.Router dialogRouter1 = this.screen.getDialogRouter();
                    // Unlike the confirmation branch, a missing dialog router throws here instead
                    // of being skipped.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialogRouter1);
                    // The effect's args and request code are passed through unchanged, as they are
                    // for sign-in below.
                    navigator5.pushControllerWithResult(dialogRouter1, openScreen.args, openScreen.requestCode);
                } else if (ordinal == 1) {
                    ServiceLocator appContext6 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext6, "ServiceLocator.getInstance()");
                    BaseNavigator navigator6 = appContext6.getNavigator();
                    com.bluelinelabs.conductor.Router dialogRouter2 = this.screen.getDialogRouter();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialogRouter2);
                    navigator6.showSignIn(dialogRouter2, openScreen.args, openScreen.requestCode);
                } else if (ordinal == 2) {
                    ServiceLocator appContext7 = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext7, "ServiceLocator.getInstance()");
                    BaseNavigator navigator7 = appContext7.getNavigator();
                    com.bluelinelabs.conductor.Router dialogRouter3 = this.screen.getDialogRouter();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(dialogRouter3);
                    Bundle args = openScreen.args;
                    int requestCode = openScreen.requestCode;
                    // A request code of -1 leaves the args as they are, possibly null. Any other
                    // code is written under requestForResult, and a Bundle is created when the
                    // effect had none; when the effect has one, its own Bundle is modified. For
                    // example, code 7 with null args gives a new Bundle holding only
                    // requestForResult=7.
                    if (requestCode != -1) {
                        if (args == null) {
                            args = new Bundle();
                        }
                        args.putInt("requestForResult", requestCode);
                    }
                    PremiumConfirmationFragment premiumConfirmationFragment = new PremiumConfirmationFragment(args);
                    // The fragment is wrapped in DialogWrapperController and pushed on the dialog
                    // router with the navigator's push and pop animations attached to the
                    // transaction.
                    com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(new DialogWrapperController(premiumConfirmationFragment));
                    transaction.pushChangeHandler(navigator7.createAnimation(true));
                    transaction.popChangeHandler(navigator7.createAnimation(false));
                    dialogRouter3.pushController(transaction);
                }
            } else if (effect instanceof Effect.OpenAvailableNewspaper) {
                // Opening and downloading differ only in the boolean passed to
                // FlowUtils.addIssueInfo; both are skipped when the fragment has no
                // BaseReaderActivity.
                BaseReaderActivity activityAsBase = this.screen.getActivityAsBase();
                if (activityAsBase != null) {
                    Effect.OpenAvailableNewspaper openAvailableNewspaper = (Effect.OpenAvailableNewspaper) effect;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(openAvailableNewspaper, "$this$open");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityAsBase, "activity");
                    FlowUtils.addIssueInfo(activityAsBase, openAvailableNewspaper.newspaper, true);
                }
            } else if (effect instanceof Effect.DownloadAvailableNewspaper) {
                BaseReaderActivity activityAsBase = this.screen.getActivityAsBase();
                if (activityAsBase != null) {
                    Effect.DownloadAvailableNewspaper downloadAvailableNewspaper = (Effect.DownloadAvailableNewspaper) effect;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(downloadAvailableNewspaper, "$this$download");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activityAsBase, "activity");
                    FlowUtils.addIssueInfo(activityAsBase, downloadAvailableNewspaper.newspaper, false);
                }
            } else if (effect instanceof Effect.StartOrder) {
                Effect.StartOrder startOrder = (Effect.StartOrder) effect;
                BaseReaderActivity activityAsBase = this.screen.getActivityAsBase();
                if (activityAsBase != null) {
                    // The OrderHelper is created on demand and cached in the fragment's
                    // optionsAdapter field until OrderHelperListener clears it after a result.
                    if (this.screen.optionsAdapter == null) {
                        this.screen.optionsAdapter = ServiceLocator.instance.createOrderHelper(activityAsBase);
                    }
                    OrderHelper orderHelper = this.screen.optionsAdapter;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(orderHelper);
                    // The callback is replaced on each StartOrder, so a reused helper reports only
                    // to the latest effect's completion.
                    orderHelper.callback = new OrderHelperListener(this.screen, startOrder);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(orderHelper, "createOrderHelper(activi\u2026d activity leak\n        }");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(startOrder, "$this$orderNewspaper");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(orderHelper, "orderHelperBuilder");
                    // The helper is filled from the effect's GetIssuesResponse before startOrder
                    // runs; issue date, service and the supplements flag go onto the helper's
                    // state object.
                    orderHelper.cid = startOrder.newspaper.getCid();
                    orderHelper.title = startOrder.newspaper.getTitle();
                    GetIssuesResponse newspaper = startOrder.newspaper;
                    orderHelper.showSingleAsLatest = newspaper.showSingleAsLatest;
                    orderHelper.item = startOrder.item;
                    orderHelper.state.issueDate = new com.evsanor.pressreader.android.core.catalog.IssueDateInfo(newspaper.getIssueDate());
                    orderHelper.state.service = newspaper.service;
                    // Single-issue purchase is switched on for every order started from this
                    // screen.
                    orderHelper.singleIssueAllowed = true;
                    orderHelper.state.includeSupplements = newspaper.includeSupplements;
                    orderHelper.startOrder();
                }
            } else if (effect instanceof Effect.SelectService) {
                Effect.SelectService selectService = (Effect.SelectService) effect;
                // Skipped while the fragment is finishing, so no dialog opens over a closing
                // screen; otherwise a missing activity throws.
                if (!this.screen.isFinishing()) {
                    Activity activity = this.screen.getActivity();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    List<Service> list = selectService.services;
                    // The chosen Service goes back through ServiceSelectionCallback to the
                    // effect's own callback.
                    ServiceSelectionCallback callback = new ServiceSelectionCallback(selectService);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "allServices");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
                    // Item labels are built from the service names in list order, so the labels
                    // and the list handed to ServiceClickListener share positions. For example,
                    // services [A, B] give the labels [A's name, B's name].
                    String[] strArr = new String[list.size()];
                    int index = 0;
                    Iterator<Service> it = list.iterator();
                    while (it.hasNext()) {
                        strArr[index] = it.next().getName();
                        index++;
                    }
                    // The dialog takes its theme from a wrapper around the activity rather than
                    // from the activity's own theme.
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                    // Taps go to ServiceClickListener with the callback and the full service list;
                    // the dialog sets no buttons.
                    builder.setTitle(R.string.authorization_select_service).setItems(strArr, new ServiceClickListener(callback, list));
                    builder.create().show();
                }
            } else if (effect instanceof Effect.ShowNetworkError) {
                Effect.ShowNetworkError showNetworkError = (Effect.ShowNetworkError) effect;
                // Uses the same finishing guard as service selection.
                if (!this.screen.isFinishing()) {
                    Activity activity = this.screen.getActivity();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    // Both actions hold the fragment; only the retry action also holds the effect,
                    // whose callback it runs after the refresh.
                    RetryDownloadAction retryDownloadAction = new RetryDownloadAction(this.screen, showNetworkError);
                    FinishScreenAction finishScreenAction = new FinishScreenAction(this.screen);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "context");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(retryDownloadAction, "positiveCallback");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(finishScreenAction, "negativeCallback");
                    // Retry runs RetryDownloadAction, and cancel runs FinishScreenAction, which
                    // closes the fragment with code 0.
                    new AlertDialog.Builder(activity).setTitle(R.string.error_dialog_title).setMessage(R.string.error_contacting_server).setPositiveButton(R.string.btn_retry, new DialogActionListener(0, retryDownloadAction)).setNegativeButton(R.string.btn_cancel, new DialogActionListener(1, finishScreenAction)).show();
                }
            }
        }
    }
}
