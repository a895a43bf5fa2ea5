/*
 * Shows a payment confirmation dialog for one item, taken from a subscription, a bundle product, a
 * newspaper bundle, a bundle or an issue response read from the arguments, checked in that order
 * by bindPriceDetails, startPayment and onActivityResult alike. onCreateView wraps the inflated
 * layout in a FrameLayout held in container, binds prices and billing info, and showReceipt later
 * swaps that container's content for a receipt. Billing details come from the arguments or from a
 * result with request code 1000, and the process button is enabled and the toolbar confirm button
 * wired only once a card number is present. Background work runs on the io scheduler, delivers on
 * the main thread and is tracked in disposables, which onDestroy disposes.
 */
package app.fragments.webviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.rpc.ChangeSubscriptionAction;
import app.analytics.tracking.AnalyticsTracker;
import app.torsatra.BaseReaderActivity;
import app.core.dialogs.BundlePurchaseController;
import app.core.dialogs.BundlePurchaseErrorConsumer;
import app.core.dialogs.BundlePurchaseTask;
import app.core.dialogs.BundlePurchaseSuccessConsumer;
import app.di.ServiceLocator;
import app.mylibrary.CollectionArgs;
import app.registration2.SubscriptionCache;
import app.common.JsonUtils;
import app.util.format.DateFormats;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Each instance handles one confirmation; the purchase fields below keep what onCreateView read
 * from the arguments, and the view fields point into the layout it builds.
 */
public class PaymentConfirmationFragment extends BaseController implements PointCallback {
    /**
     * Read from the extra_service argument, or taken from issuesResponse when that argument is
     * absent; used for the subscription change, purchases and the receipt's user line.
     */
    public Service service;
    /**
     * Purchase candidates, together with the fields below: the first non-null of subscription,
     * bundleProduct, newspaperBundle and bundle decides the flow, and when all are null
     * issuesResponse must be set. The newspaper bundle path also reads this bundle for its prepaid
     * flag and currency, so the two come together.
     */
    public Bundle bundle;
    public BundleProduct bundleProduct;
    /**
     * Card and address fields keyed by view ids; replaced by the billing screen's result in
     * onActivityResult.
     */
    public BillingInfoUiData billingInfo;
    /**
     * Holds the background loads and the subscription change started here; onDestroy disposes it,
     * which also cancels any still running.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public NewspaperBundleInfo newspaperBundle;
    public Subscription subscription;
    public GetIssuesResponse issuesResponse;
    /**
     * FrameLayout returned as the root view; showReceipt replaces its single child, so the
     * fragment's root stays the same.
     */
    public ViewGroup container;
    public TextView billingInfoText;
    /**
     * Set only in the issue purchase path of startPayment; onDestroy closes it when set.
     */
    public CollectionArgs receiptPresenter;
    /**
     * Default text color of billingInfoText, captured in onCreateView before any error tint, so
     * updateBillingInfo can restore it.
     */
    public int billingTextColor;
    /**
     * Replaced on every processPurchase call.
     */
    public BundlePurchaseController purchasePresenter;
    public View processButton;

    public PaymentConfirmationFragment(android.os.Bundle args) {
        super(args);
    }

    /**
     * Needs the layout to contain R.id.toolbar, since its result is dereferenced directly; the
     * close button is optional and, when present, gets the close icon and a FinishClick listener.
     * The title is searched in the whole view, not only the toolbar.
     */
    public final void setupDialogToolbar(View view, String title) {
        View toolbar = findToolbar(view);

        ((TextView)view.findViewById(R.id.dialog_title)).setText(title);
        ImageView closeButton = toolbar.findViewById(R.id.dialog_close);

        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new FinishClick(this));
        }

    }

    /**
     * Builds a five-line text: card type with the last four digits, holder, street, state with
     * short country, and zip. The card number must hold at least four characters or substring
     * throws; updateBillingInfo calls this only after checking it is non-empty.
     */
    public String buildBillingSummary() {
        String creditCardNumber = this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_number));
        String country = this.billingInfo.fields.get(Integer.valueOf(R.id.user_credit_card_country));
        // only the part before ';' is shown
        String shortCountry = !TextUtils.isEmpty(country) && country.contains(";") ? country.split(";")[0] : country;

        // Worked example: type VISA, a number ending 5678 and country "A;B" give a first line
        // "VISA ***5678" and a fourth line of the state, a space and "A"; a country without ';' is
        // used unchanged.
        return this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_type)) + " ***" + creditCardNumber.substring(creditCardNumber.length() - 4) + '\n' + this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_holder)) + '\n' + this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_street)) + '\n' + this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_state)) + ' ' + shortCountry + '\n' + this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_zip));
    }

    /**
     * Picks the fee label from the ordinal of the bundle's frequency: 5 gives quarterly, 6
     * half-yearly, 7 yearly, and every other ordinal the monthly string. Because it matches
     * ordinals, reordering the frequency enum's constants changes which label appears.
     */
    public final String getFeeText(Context context, Bundle bundle) {
        Resources resources;
        int id;

        switch(bundle.getFrequency().ordinal()) {
            case 5:
                resources = context.getResources();
                id = R.string.payment_quarterly_fee;
                return resources.getString(id);
            case 6:
                resources = context.getResources();
                id = R.string.payment_half_yearly_fee;
                return resources.getString(id);
            case 7:
                resources = context.getResources();
                id = R.string.payment_yearly_fee;
                return resources.getString(id);
            default:
                resources = context.getResources();
                id = R.string.payment_monthly_fee;
                return resources.getString(id);
        }
    }

    /**
     * Returns null when the view has no R.id.toolbar, so callers rely on the layouts containing
     * one.
     */
    public final View findToolbar(View v) {
        return v.findViewById(R.id.toolbar);
    }

    /**
     * Fills the plan label, item, price and total rows from the first non-null candidate, in the
     * order subscription, bundleProduct, newspaperBundle, bundle, then issuesResponse, which must
     * be set when the others are null. When forPurchase is true the chosen purchase type is also
     * reported to the analytics tracker; showReceipt passes false so the receipt does not report
     * it again.
     */
    public final void bindPriceDetails(View v, boolean forPurchase) {
        TextView priceLabel = v.findViewById(R.id.payment_issue_label);
        TextView issue = v.findViewById(R.id.payment_issue);
        TextView price = v.findViewById(R.id.payment_price_label);
        TextView priceValue = v.findViewById(R.id.payment_price);
        TextView totalValue = v.findViewById(R.id.payment_total_price);

        if (this.subscription != null) {
            priceLabel.setText(R.string.subscription_plan);
            // Subscriptions always use the monthly fee label and show the same price as item price
            // and total.
            price.setText(R.string.payment_monthly_fee);
            issue.setText(this.subscription.subscriptionName);
            priceValue.setText(this.subscription.price);
            totalValue.setText(this.subscription.price);
            if (forPurchase) {
                ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.PremiumSubscription);
            }
        } else if (this.bundleProduct != null) {
            priceLabel.setText(R.string.subscription_plan);
            // Example: a period of 3 days selects payment_days_fee and formats it with quantity 3
            // and argument 3; any other unit with a count of 2 uses the monthly plural with 2.
            boolean isDays = this.bundleProduct.period.unit == BundleProduct.Period.Unit.Days;
            int numOfDays = this.bundleProduct.period.count;
            int pluralResId = isDays
                    ? R.plurals.payment_days_fee
                    : R.plurals.payment_monthly_fee;

            price.setText(this.getResources().getQuantityString(pluralResId, numOfDays, numOfDays));
            issue.setText(this.bundleProduct.title);
            priceValue.setText(this.bundleProduct.price);
            totalValue.setText(this.bundleProduct.price);
            if (forPurchase) {
                ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.BundleSubscription);
            }
        } else if (this.newspaperBundle != null) {
            // A bundle not prepaid by issue date is shown as a plan with its fee and start
            // expression; a prepaid one shows just the newspaper bundle title and counts as a
            // single copy. The price below is formatted in the bundle's currency either way.
            if (!this.bundle.isPrepaidByIssueDate()) {
                priceLabel.setText(R.string.subscription_plan);
                price.setText(this.getFeeText(v.getContext(), this.bundle));
                issue.setText(this.bundle.getStartExpression());
                if (forPurchase) {
                    ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.BundleSubscription);
                }
            } else {
                issue.setText(this.newspaperBundle.getTitle());
                if (forPurchase) {
                    ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.SingleCopy);
                }
            }

            priceValue.setText(this.newspaperBundle.formatPrice(this.bundle.getCurrency()));
            totalValue.setText(this.newspaperBundle.formatPrice(this.bundle.getCurrency()));
        } else if (this.bundle != null) {
            priceLabel.setText(R.string.subscription_plan);
            price.setText(this.getFeeText(v.getContext(), this.bundle));
            issue.setText(this.bundle.getStartExpression());
            priceValue.setText(this.bundle.formatPrice());
            totalValue.setText(this.bundle.formatPrice());
            if (forPurchase) {
                ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.BundleSubscription);
            }
        } else {
            // Issue fallback: the label is the title followed by the formatted issue date in
            // parentheses, as in "Title (date)"; the plan and fee labels keep the layout's own
            // text.
            String issueLabel = this.issuesResponse.getTitle() + " (" + PaymentOptionsFragment.formatDate(this.issuesResponse.getIssueDate()) + ")";

            issue.setText(issueLabel);
            priceValue.setText(this.issuesResponse.getPrice());
            totalValue.setText(this.issuesResponse.getPrice());
            if (forPurchase) {
                ServiceLocator.getInstance().analyticsTracker.onPurchaseSelected(AnalyticsTracker.PurchaseType.SingleCopy);
            }
        }

        JsonUtils.refreshUi(this);
    }

    /**
     * Starts payment for the same candidate order bindPriceDetails uses. A subscription is changed
     * directly by ChangeSubscriptionAction, the three bundle kinds go through processPurchase, and
     * an issue opens a CollectionArgs flow with autoLoad set and a PurchaseTracker callback.
     */
    public final void startPayment() {
        if (this.subscription != null) {
            this.showProgressDialog(null);

            ChangeSubscriptionAction action = new ChangeSubscriptionAction(this.subscription.productId, null, this.service);

            // Success runs SubscriptionUpdateRunnable with the subscription and failure runs
            // ErrorDialogConsumer; adding the result to disposables lets onDestroy cancel it.
            io.reactivex.disposables.Disposable changeSubscription = io.reactivex.Completable.fromAction(action).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionUpdateRunnable(this, this.subscription), new ErrorDialogConsumer(this));
            this.disposables.add(changeSubscription);
        } else if (this.bundleProduct != null) {
            // The price text is stripped of everything but digits and dots and handed to
            // DateFormats.parseAmount with 0 as its second argument; for example "$4.99" is
            // stripped to "4.99".
            double amount = DateFormats.parseAmount(this.bundleProduct.price.replaceAll("[^\\d.]+", ""), 0);
            // the currency is what is left of the price text without its numeric part
            String currency = (DateFormats.parseAmount(this.bundleProduct.price.replaceAll("[^\\d.]+", ""), 0.) > 0.
                    && this.bundleProduct.price.contains(this.bundleProduct.price.replaceAll("[^\\d.]+", "")))
                    ? this.bundleProduct.price.replace(this.bundleProduct.price.replaceAll("[^\\d.]+", ""), "").trim()
                    : "";

            // Currency example: for "$4.99" the numeric part "4.99" is removed and the trimmed "$"
            // remains, while "4.99 USD" gives "USD"; when the parsed amount is not above zero the
            // currency is empty. A bundle product passes no cid or issue date, so both go as null.
            processPurchase(this.bundleProduct.bundleId, amount, currency, ((String)null), ((Date)null), this.bundleProduct.isGift);

        } else if (this.newspaperBundle != null) {
            // Only bundles prepaid by issue date send the newspaper bundle's issue date; others
            // send null.
            Date issueDate = this.bundle.isPrepaidByIssueDate() ? this.newspaperBundle.getIssueDate() : null;

            this.processPurchase(this.bundle.getNumericCode(), this.newspaperBundle.getPrice(), this.bundle.getCurrency(), this.newspaperBundle.getCid(), issueDate, this.bundle.isGift());
        } else if (this.bundle != null) {
            this.processPurchase(this.bundle.getNumericCode(), this.bundle.getPrice(), this.bundle.getCurrency(), ((String)null), ((Date)null), this.bundle.isGift());
        } else {
            // The issue path casts the activity to BaseReaderActivity, so it must be hosted there;
            // keeping the args in receiptPresenter lets onDestroy close this flow.
            CollectionArgs args = ServiceLocator.getInstance().newCollectionArgs((BaseReaderActivity) this.getActivity());

            args.issueId = this.issuesResponse.getIssueId();
            args.issueDate = this.issuesResponse.getIssueDate();
            args.service = this.service;
            args.issues = this.issuesResponse.issues;
            args.issueCount = this.issuesResponse.issueCount;
            args.autoLoad = true;
            args.source = this.issuesResponse.source;
            args.callback = new PurchaseTracker(this);
            this.receiptPresenter = args;
            args.open();
        }
    }

    /**
     * Runs a BundlePurchaseTask for the bundle id, cid and issue date on the io scheduler after
     * showing a progress dialog through the new controller's viewController. Price, currency and
     * gift flag go only to the success consumer, while the ErrorHandlerFunction goes to both
     * consumers. Each call creates a fresh BundlePurchaseController that shares this fragment's
     * disposables and stores it in purchasePresenter.
     */
    public final void processPurchase(int bundleId, double price, String currency, String cid, Date issueDate, boolean isGift) {
        BundlePurchaseController controller = new BundlePurchaseController(this.service, this, this.disposables);

        this.purchasePresenter = controller;
        ErrorHandlerFunction completion = new ErrorHandlerFunction(this);
        controller.viewController.showProgressDialog(null);
        BundlePurchaseTask task = new BundlePurchaseTask<>(controller, bundleId, cid, issueDate);
        io.reactivex.disposables.Disposable purchase = io.reactivex.Single.fromCallable(task).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BundlePurchaseSuccessConsumer<>(controller, price, currency, isGift, completion), new BundlePurchaseErrorConsumer<>(controller, completion));
        // The purchase subscription goes into the controller's own subscriptions rather than
        // directly into this.disposables.
        controller.subscriptions.add(purchase);
    }

    /**
     * Swaps the confirmation layout in container for the receipt layout, so the fragment's root
     * view stays the same while its content changes.
     */
    public final void showReceipt() {
        View receipt = LayoutInflater.from(this.container.getContext()).inflate(R.layout.payment_receipt, this.container, false);
        this.container.removeAllViews();
        this.container.addView(receipt);
        // Forces the receipt to fill the container whatever size the inflated layout asked for.
        receipt.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        receipt.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setupDialogToolbar(receipt, this.getString(R.string.payment_receipt));
        TextView userInfoField = receipt.findViewById(R.id.receipt_user_info);
        TextView billingSummaryField = receipt.findViewById(R.id.receipt_billing_info);
        // The date line is the current time when the receipt is shown, followed on the next line
        // by the service's user name with the logon name in parentheses.
        String dateStr = PaymentOptionsFragment.formatDate(Calendar.getInstance().getTime());
        userInfoField.setText(dateStr + "\n" + this.service.userName + "(" + this.service.logonName + ")");
        billingSummaryField.setText(this.buildBillingSummary());
        // Passing false keeps the receipt from reporting the purchase selection to analytics a
        // second time.
        this.bindPriceDetails(receipt, false);
        // The receipt layout must contain dialog_close and receipt_done_button, which are used
        // directly; the toolbar done button is optional, and both done controls get a
        // DismissClick.
        receipt.findViewById(R.id.dialog_close).setVisibility(View.GONE);
        View doneToolbarButton = receipt.findViewById(R.id.dialog_toolbar_done);

        if (doneToolbarButton != null) {
            doneToolbarButton.setVisibility(View.VISIBLE);
            doneToolbarButton.setOnClickListener(new DismissClick(this));
        }

        View doneButton = receipt.findViewById(R.id.receipt_done_button);
        doneButton.setOnClickListener(new DismissClick(this));
        JsonUtils.refreshUi(this);
    }

    /**
     * Billing counts as present only when billingInfo is non-null and its card number field is
     * non-empty; otherwise the text keeps the enter_billing_info prompt. With billing present the
     * summary replaces the prompt, and the confirm button in container's toolbar gets an uppercase
     * confirm label and an ActionClickListener.
     */
    public final void updateBillingInfo(View view) {
        String summary = this.getString(R.string.enter_billing_info);
        boolean billingInfoVisible = false;
        BillingInfoUiData billingInfo = this.billingInfo;

        if (billingInfo != null) {
            String billingInfoStr = billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_number));

            if (!TextUtils.isEmpty(billingInfoStr)) {
                billingInfoVisible = true;
            } else {
                billingInfoVisible = false;
            }
        }

        if (billingInfoVisible) {
            summary = this.buildBillingSummary();
        }

        if (billingInfoVisible) {
            TextView doneToolbarButton = this.findToolbar(this.container).findViewById(R.id.dialog_confirm);

            if (doneToolbarButton != null) {
                doneToolbarButton.setText(this.getString(R.string.btn_confirm).toUpperCase());
                doneToolbarButton.setOnClickListener(new ActionClickListener(this));
            }
        }

        this.billingInfoText.setText(summary);
        this.billingInfoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Drawable rightIcon = androidx.core.graphics.drawable.DrawableCompat.wrap(this.getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));

        // Without billing the text and chevron take the design error color; otherwise they go back
        // to billingTextColor captured in onCreateView.
        if (!billingInfoVisible) {
            int errorColor = this.getResources().getColor(R.color.design_textinput_error_color);

            this.billingInfoText.setTextColor(errorColor);
            rightIcon.setTintList(ColorStateList.valueOf(errorColor));
        } else {
            this.billingInfoText.setTextColor(this.billingTextColor);
            rightIcon.setTint(this.billingTextColor);
            rightIcon.setTintList(ColorStateList.valueOf(this.billingTextColor));
        }

        this.billingInfoText.setCompoundDrawablesWithIntrinsicBounds(((Drawable)null), ((Drawable)null), rightIcon, ((Drawable)null));
        // The process button always gets its listener but is enabled only when billing is present,
        // and a disabled view does not receive clicks.
        this.processButton = view.findViewById(R.id.billing_info_process_button);
        this.processButton.setOnClickListener(new ActionClickListener(this));
        this.processButton.setEnabled(billingInfoVisible);
        JsonUtils.refreshUi(this);
    }

    /**
     * Reports the dialog size through point: x is the dialog_width dimension in pixels, and y is
     * the height of the confirmation pane's first child plus its bottom padding plus the toolbar
     * height. Example: a 400 px child with 16 px bottom padding and a 56 px toolbar gives y = 472.
     * When the fragment has no view the point is left unchanged; index is not used.
     */
    @Override
    public void onPointSelected(int index, Point point) {
        View view = this.getView();
        if (view != null) {
            ViewGroup confirmationPane = view.findViewById(R.id.payment_confirmation_info);
            View firstChild = confirmationPane.getChildAt(0);
            int contentHeight = firstChild.getHeight() + firstChild.getPaddingBottom();
            int toolbarHeight = this.findToolbar(this.container).getHeight();

            point.y = contentHeight + toolbarHeight;

            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }

    }

    /**
     * After a successful billing screen result the new billing info is shown and the purchase data
     * reloaded: subscriptions through SubscriptionCache with true as second argument, a bundle
     * product through IssuesCallable feeding BundleProductConsumer, and every other case through
     * IssuesLoader feeding IssuesResultConsumer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int RC_BILLING_INFO = 1000;

        // The billing screen's result is used only when it succeeds.
        if (RC_BILLING_INFO == requestCode && resultCode == Activity.RESULT_OK) {
            // Expects the result intent to carry the billing_info parcelable.
            this.billingInfo = (BillingInfoUiData)data.getParcelableExtra("billing_info");
            // getView() must be non-null here, since updateBillingInfo looks up the process button
            // in it.
            this.updateBillingInfo(this.getView());

            if (this.subscription != null) {
                // Errors from the subscription load go to the shared ErrorLogConsumer instance.
                io.reactivex.disposables.Disposable subscriptionsLoader = SubscriptionCache.getSubscriptions(this.service, true).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SubscriptionsConsumer(this, this.subscription), app.account.details.ErrorLogConsumer.instance);

                this.disposables.add(subscriptionsLoader);
            } else if (this.bundleProduct != null) {
                io.reactivex.disposables.CompositeDisposable disposable = this.disposables;
                IssuesCallable callable = new IssuesCallable(this);
                io.reactivex.disposables.Disposable getAmount = io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BundleProductConsumer(this, this.bundleProduct));

                disposable.add(getAmount);
            } else {
                io.reactivex.disposables.CompositeDisposable disposable = this.disposables;
                IssuesLoader issuesLoader = new IssuesLoader(this);
                io.reactivex.disposables.Disposable getIssues = io.reactivex.Single.fromCallable(issuesLoader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new IssuesResultConsumer(this));

                disposable.add(getIssues);
            }

            JsonUtils.refreshUi(this);
        }

    }

    /**
     * Builds the root FrameLayout, inflates the confirmation layout into it and reads the
     * candidates and billing info from the arguments. Order matters: the candidates and service
     * must be set before bindPriceDetails, billingInfoText and billingTextColor before
     * updateBillingInfo, and container must already hold the layout because updateBillingInfo
     * finds its toolbar there. Prices are bound with forPurchase true, so each view creation
     * reports a purchase selection.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, android.os.Bundle savedInstanceState) {
        this.container = new FrameLayout(group.getContext());
        View view = inflater.inflate(R.layout.payment_confirmation, group, false);
        ViewGroup container = this.container;
        container.addView(view);
        view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.setupDialogToolbar(view, this.getString(R.string.confirmation));
        this.service = this.getArgs().getParcelable("extra_service");
        this.subscription = this.getArgs().getParcelable("selected_subscription");
        this.bundleProduct = this.getArgs().getParcelable("selected_bundle_product");
        this.issuesResponse = this.getArgs().getParcelable("get_issues_response");
        this.bundle = this.getArgs().getParcelable("selected_bundle");
        this.newspaperBundle = this.getArgs().getParcelable("selected_newspaper_bundle");
        // An issue purchase may arrive without a service argument and then uses the one carried by
        // the issue response.
        if (this.service == null && this.issuesResponse != null) {
            this.service = this.issuesResponse.service;
        }

        this.bindPriceDetails(view, true);
        this.billingInfo = this.getArgs().getParcelable("billing_info");
        this.billingInfoText = view.findViewById(R.id.payment_billing_info);
        TextView billingInfoStr = this.billingInfoText;
        // Captured before updateBillingInfo can set the error color, so it stays the layout's own
        // default color.
        this.billingTextColor = billingInfoStr.getTextColors().getDefaultColor();
        this.updateBillingInfo(view);
        this.billingInfoText.setOnClickListener(new ServiceSelectClick(this));
        JsonUtils.refreshUi(this);
        return this.container;
    }

    /**
     * Closes the issue flow if one was opened, then disposes every tracked background task before
     * the base cleanup; after dispose, anything later added to the composite is disposed at once.
     */
    @Override
    public void onDestroy() {
        if (this.receiptPresenter != null) {
            this.receiptPresenter.close();
        }

        this.disposables.dispose();
        super.onDestroy();
    }
}
