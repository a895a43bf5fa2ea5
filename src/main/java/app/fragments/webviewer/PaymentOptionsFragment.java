/*
 * Shows the purchase choices for one issue inside a dialog router and moves each choice on to its
 * next screen. A resource flag picks one of two layouts: a product list built from three sources
 * loaded together, or a no-payment screen that offers sign-in and nearby access. Each choice
 * pushes a controller with a request code, and onActivityResult routes the returned codes. One
 * choice can therefore pass through the subscription list, sign-in and payment screens in turn.
 * RxJava subscriptions made while the view exists go into one shared CompositeDisposable, which
 * onDestroyView clears.
 */
package app.fragments.webviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;
import com.evsanor.stlouis.android.hc.R;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.news.reader.core.billing.BillingHelper;
import app.events.EventBus;
import app.di.ServiceLocator;
import app.news.reader.core.dialogs.events.PaymentStatusEvent;
import app.core.events.ServiceChangedEvent;
import app.article.share.LibraryHelper;
import app.logging.AppLog;
import app.core.dialogs.OrderHelper;
import app.features.NewsApi;
import app.news.reader.core.helpers.JsonUtils;
import app.mylibrary.CollectionArgs;
import app.fensator.TrialPresenter;
import app.registration2.RegistrationField;
import app.registration2.SubscriptionCache;
import app.links.LinkMovement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Class does not override equals().
public class PaymentOptionsFragment extends BaseController implements PointCallback, com.bluelinelabs.conductor.ControllerChangeHandler.ControllerChangeListener {

    /**
     * Shared by every instance. The pattern gives a two-digit day, an abbreviated English month
     * and a four-digit year, whatever the device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    /**
     * Bundle the user picked. openBundleDialog reads it, so it must be set before that call.
     */
    public BundleProduct selectedBundle;
    /**
     * Issue, service and product data taken from the arguments. Nearly every method reads it, and
     * a result from the sign-in flow can replace its service.
     */
    public GetIssuesResponse issuesResponse;

    public Toolbar toolbar;
    public TextView productTitle;
    public ViewGroup productsView;
    public ViewGroup itemsView;
    public BillingInfoUiData billingInfo;
    /**
     * Created on the first order only and reused afterwards; onDestroyView releases it only when
     * it exists.
     */
    public CollectionArgs purchaseManager;
    public Subscription selectedSubscription;
    /**
     * Set to 2 whenever a subscription comes back from the subscription list; this class assigns
     * no other value.
     */
    public int paymentMode;

    /**
     * Presenter of the current trial flow, kept so its subscriptions can be cleared when a new
     * trial starts or the view is destroyed.
     */
    public TrialPresenter promoPopup;

    /**
     * Created on every onCreateView in both layouts, so onDestroyView can always release it.
     */
    public BillingHelper loadingHelper;
    /**
     * Products loaded for the issue. showSubscriptionList casts and reads its subscriptions, so it
     * must already be set when that runs.
     */
    public SubscriptionGroup groups;

    /**
     * clear() disposes the contents but leaves the container usable, so a recreated view can add
     * to it again.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PaymentOptionsFragment(Bundle args) {
        super(args);
    }

    /**
     * Uses the shared pattern above.
     */
    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedViewState) {
        // The helper and its listener are created before either branch, so the purchase branch can
        // query products through it and connect it.
        loadingHelper = new BillingHelper(getActivity());
        loadingHelper.listener = new PurchaseLogFunction(this);

        View view;
        View parentView;

        // With the flag set, purchasable products are loaded; without it, only the static sign-in
        // and nearby-gift rows are built.
        if (getResources().getBoolean(R.bool.enable_purchase_options)) {

            view = inflater.inflate(R.layout.payment_options, container, false);
            setupToolbar(view, getString(R.string.select_product));

            productTitle = view.findViewById(R.id.product_title);
            itemsView = view.findViewById(R.id.products_items_view);
            productsView = itemsView.findViewById(R.id.products_view);
            parentView = view.findViewById(R.id.products_parent_view);

            Bundle args = getArgs();
            // The arguments must hold the issue under this key, because its service is read on the
            // very next statement.
            issuesResponse = args.getParcelable("get_issues_result");
            // Results are delivered on the main thread because the consumer works with views. An
            // error from any of the three combined loads only hides the loading indicator and
            // shows the items area.
            io.reactivex.disposables.Disposable disposable = loadProductList(issuesResponse.service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ServiceAssignConsumer(this), throwable -> hideLoadingView());
            disposables.add(disposable);
            // a purchase completed elsewhere: the issue and its products are loaded again
            disposables.add(EventBus.instance.listen(app.events.BundlePurchasedEvent.class).subscribe(new PurchaseResultConsumer(this)));

            // The helper is connected only when the app config enables billing.
            if (ServiceLocator.getInstance().getConfig().billing.enabled)
                loadingHelper.connect();
        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false);
            setupToolbar(view, getString(R.string.premium_content));

            itemsView = view.findViewById(R.id.products_items_view);
            productsView = itemsView.findViewById(R.id.products_view);
            parentView = view.findViewById(R.id.products_view);

            Bundle args = getArgs();
            issuesResponse = args.getParcelable("get_issues_result");

            // These rows are static: the nearby-gift row is visible only when the hotzone feature
            // flag is on, while the sign-in row is always shown.
            ProductViewHolder nearbyGiftProduct = new ProductViewHolder(view.findViewById(R.id.product_find_access));
            nearbyGiftProduct.logo.setVisibility(View.VISIBLE);
            nearbyGiftProduct.description.setVisibility(View.VISIBLE);
            nearbyGiftProduct.title.setText(R.string.nearby_gifts);
            nearbyGiftProduct.description.setText(R.string.nearby_gifts_description);
            nearbyGiftProduct.logo.setImageResource(R.drawable.i_hotspot);
            nearbyGiftProduct.logo.setColorFilter(ServiceLocator.getInstance().context.getResources().getColor(R.color.pressreader_main_green));
            nearbyGiftProduct.itemView.setOnClickListener(new LogoutClick(this));
            view.findViewById(R.id.product_find_access).setVisibility(ServiceLocator.getInstance().getAppSettings().getFeatureFlags().getHotzoneEnabled() ? View.VISIBLE : View.GONE);

            ProductViewHolder signInProduct = new ProductViewHolder(view.findViewById(R.id.product_sign_in));
            signInProduct.logo.setVisibility(View.VISIBLE);
            signInProduct.description.setVisibility(View.VISIBLE);
            signInProduct.title.setText(R.string.sing_in);
            signInProduct.description.setText(R.string.sing_in_description);
            signInProduct.logo.setImageResource(R.drawable.ic_user);
            signInProduct.logo.setColorFilter(ServiceLocator.getInstance().context.getResources().getColor(R.color.pressreader_main_green));
            signInProduct.itemView.setOnClickListener(new PaymentHelpClickListener(this));
        }

        // Registered in both layouts, so payment status events reach the fragment either way.
        disposables.add(EventBus.instance.listen(PaymentStatusEvent.class)
                .subscribe(new PaymentStatusConsumer(this)));

        // Styling runs after every view has been found, so it covers the whole tree;
        // populateProducts runs it again for rows filled in later.
        JsonUtils.applyStyle(this);

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        // Teardown runs in this order: the trial presenter is emptied and dropped, the billing
        // helper is released, every fragment subscription is cleared, and the purchase manager is
        // released only if an order created it.
        super.onDestroyView(view);
        if (promoPopup != null) promoPopup.disposables.clear();
        promoPopup = null;
        loadingHelper.release();
        disposables.clear();
        if (purchaseManager != null) purchaseManager.release();
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);
        // The change listener is registered only on large screens, where onChangeCompleted hides
        // or shows the enclosing dialog. onDetach removes it under the same check, so
        // registrations stay paired.
        if (NewsApi.isLargeScreen()) {
            com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
            dialogRouter.addChangeListener(this);
        }
    }

    @Override
    public void onDetach(View view) {
        super.onDetach(view);
        if (NewsApi.isLargeScreen()) {
            com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
            dialogRouter.removeChangeListener(this);
        }
    }

    /**
     * Fills in the given point instead of returning a new one. y is the toolbar height plus the
     * height of the first child of itemsView, and x is the dialog width dimension. With a 56 px
     * toolbar and 400 px of content, y becomes 456. Without a view the point is left unchanged.
     */
    @Override
    public void onPointSelected(int requestCode, Point point) {
        View view = getView();
        if (view != null) {
            // itemsView must have at least one child here.
            int contentHeight = itemsView.getChildAt(0).getHeight();
            point.y = toolbar.getHeight() + contentHeight;
            point.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public void onChangeStarted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {}

    @Override
    public void onChangeCompleted(com.bluelinelabs.conductor.Controller to, com.bluelinelabs.conductor.Controller from, boolean isPush, ViewGroup container, com.bluelinelabs.conductor.ControllerChangeHandler changeHandler) {
        // On a push, from is the controller being covered; if this is its current child, something
        // now covers this one, so the dialog content is hidden. On a pop, to is the controller
        // being revealed, and the content is shown again.
        if (isAttached()) {

            if (isPush && from instanceof BaseController && ((BaseController) from).getCurrentController() == this) {
                setParentDialogVisible(false);
            } else if (!isPush && to instanceof BaseController && ((BaseController) to).getCurrentController() == this) {
                setParentDialogVisible(true);
            }
        }
    }

    // Hides or shows the content of the enclosing dialog while another controller covers this one.
    public final void setParentDialogVisible(boolean visible) {
        // Only a DialogWrapperController parent is affected; under any other parent nothing
        // changes. INVISIBLE keeps the content's layout space, so the dialog does not resize.
        com.bluelinelabs.conductor.Controller parentController = getParentController();
        if (parentController instanceof DialogWrapperController) {
            View view = ((DialogWrapperController) parentController).dialogContent;
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLog.debug("Payment", "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + (data != null ? data.getExtras() : "null"), new Object[0]);
        // Request codes come from this class: 2001 and 2003 return a subscription picked from the
        // list with an active or inactive service, 2000 returns from a payment screen, and 2002
        // returns from sign-in or service creation.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // The service is already active on this path, so payment for the chosen subscription
            // starts right away.
            selectedSubscription = data.getParcelableExtra("selected_subscription");
            paymentMode = 2;
            startSubscriptionFlow();
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // The finished payment is announced and the issue may be opened before this controller
            // finishes with RESULT_OK.
            handlePurchaseComplete();
            finish(Activity.RESULT_OK, null);
        } else if (requestCode == 2002 && resultCode == Activity.RESULT_OK) {
            // A service created by the sign-in flow replaces the one in the issue response, so
            // later isServiceActive checks and loads use it.
            if (data != null && data.getParcelableExtra("extra_created_service") != null) {
                Service service = data.getParcelableExtra("extra_created_service");
                issuesResponse.service = service;
                loadIssuesForService(service);
            } else {
                // Without a created service, the user's service list decides. With exactly one
                // service, its issues load directly. Otherwise a dialog lists the display names in
                // the same order as servicesList, so a picked index maps back to its service; with
                // three services the array has three entries.
                final List<Service> servicesList = ServiceLocator.getInstance().getServiceManager().getServices();
                if (servicesList.size() == 1) {
                    loadIssuesForService(servicesList.get(0));
                } else {
                    String[] serviceToSelect = new String[servicesList.size()];
                    int i = 0;
                    for (Service service : servicesList) {
                        serviceToSelect[i++] = service.getDisplayName();
                    }

                    ContextThemeWrapper dialogThemeContext = new ContextThemeWrapper(getActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialogThemeContext);
                    builder.setTitle(R.string.authorization_select_service)
                            .setItems(serviceToSelect, new ServiceSelectionListener(this, servicesList));
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        } else if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            // The service is inactive on this path, so the subscription is kept and the sign-in
            // flow runs first. If the service has become active meanwhile, launchServiceCreation
            // returns true and nothing more happens here.
            selectedSubscription = data.getParcelableExtra("selected_subscription");
            paymentMode = 2;
            launchServiceCreation();
        }
    }

    /**
     * The toolbar is kept for onPointSelected. The close button is optional, so a layout without
     * one gets no close handler.
     */
    public final void setupToolbar(View view, String title) {
        toolbar = view.findViewById(R.id.toolbar);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);

        ImageView button = toolbar.findViewById(R.id.dialog_close);
        if (button != null) {
            button.setImageResource(R.drawable.ic_close);
            button.setOnClickListener(new CloseButtonClick(this));
        }
    }

    public final void loadIssuesForService(Service service) {
        // The loading view and the items swap visibility; hideLoadingView reverses this, including
        // on error. A view must exist.
        getView().findViewById(R.id.products_loading_view).setVisibility(View.VISIBLE);
        itemsView.setVisibility(View.GONE);

        // Fetches the subscription status of the given service; PaymentAuthConsumer receives the
        // result on the main thread together with that service.
        io.reactivex.disposables.Disposable disposable = NewsApi.getSubscriptionStatusObservable(service)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new PaymentAuthConsumer(this, service), throwable -> hideLoadingView());
        disposables.add(disposable);
    }

    // Returns true when the service is already active; otherwise opens the sign-in flow and waits for a service change.
    public boolean launchServiceCreation() {
        boolean isServiceActive = isServiceActive();
        if (isServiceActive) {
            return true;
        }
        // The pushed controller is told to return to payment and gets the issue, and its result
        // arrives as request code 2002.
        Bundle args = new Bundle();
        args.putBoolean("return_to_payment", true);
        args.putParcelable("get_issues_result", issuesResponse);

        ServiceLocator.getInstance().getNavigator().pushControllerWithResult(getDialogRouter(), args, 2002);

        // The service-change listener is subscribed after the push and kept in the shared
        // disposables, so it is cleared with the view.
        io.reactivex.disposables.Disposable disposable = EventBus.instance.listen(ServiceChangedEvent.class)
                .filter(new ServiceChangedFilter(this))
                .subscribe(new StateUpdateConsumer(this));
        disposables.add(disposable);
        return false;
    }

    public final void showSubscriptionList() {
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();
        if (dialogRouter != null) {
            BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
            GetIssuesResponse response = issuesResponse;
            // The request code follows the service state: 2001 when active, 2003 otherwise, which
            // picks the onActivityResult branch for the chosen subscription. The cast needs
            // groups.subscriptions to be an ArrayList.
            navigator.showSubscriptionList(dialogRouter, response.service, (ArrayList<Subscription>) groups.subscriptions, response.subscriptionOptions, isServiceActive() ? 2001 : 2003);
        }
    }

    public final boolean isServiceActive() {
        // A service the manager holds under the same id takes precedence; the copy inside the
        // response is used only when the manager has none.
        Service activeService = ServiceLocator.getInstance().getServiceManager().findService(issuesResponse.service.getId());
        Service actualService = activeService != null ? activeService : issuesResponse.service;

        boolean isServiceActive = actualService.isActive();
        return isServiceActive;
    }

    /**
     * Pushes the order screen for the whole issue with request code 2000, so a successful result
     * runs handlePurchaseComplete and then finishes.
     */
    public final void openSubscriptionDialog() {

        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();

        GetIssuesResponse selectedProduct = issuesResponse;
        BillingInfoUiData billingInfo = this.billingInfo;

        Bundle args = new Bundle();
        args.putParcelable("get_issues_response", selectedProduct);
        args.putParcelable("billing_info", billingInfo);
        navigator.pushControllerResult(dialogRouter, args, 2000);
    }


    public final void handlePurchaseComplete() {
        // The posted event carries the service, the newspaper id and a true flag. The issue opens
        // only when the response asks for it, and the activity must be a BaseReaderActivity.
        EventBus.instance.subject.onNext(new OrderHelper.IssueTarget(issuesResponse.service, issuesResponse.getNewspaperId(), true));
        if (issuesResponse.openAfterPurchase)
            LibraryHelper.openExistingIssue((BaseReaderActivity) getActivity(), issuesResponse.getNewspaperId(), issuesResponse.getIssueDate());
    }

    public final void orderWithPlay(Purchase item) {

        AppLog.debug("Payment", "orderAndOpenNewspaper item=" + item, new Object[0]);

        // Each order overwrites every field before start, so values left from an earlier order on
        // the reused manager are replaced.
        if (purchaseManager == null)
            purchaseManager = ServiceLocator.getInstance().createPurchaseManager((BaseReaderActivity) getActivity());
        purchaseManager.newspaperId = issuesResponse.getNewspaperId();
        purchaseManager.issueDate = issuesResponse.getIssueDate();
        purchaseManager.service = issuesResponse.service;
        purchaseManager.purchase = item;
        purchaseManager.orderOptions = issuesResponse.orderOptions;
        purchaseManager.openAfterPurchase = issuesResponse.openAfterPurchase;
        purchaseManager.fromPaymentOptions = true;
        purchaseManager.orderSource = issuesResponse.source;
        // The result listener is set before start so it is in place when the order begins.
        purchaseManager.resultListener = new PurchaseResultHandler(this);
        purchaseManager.start();
    }

    /**
     * Fills the product screen from the issue response and the loaded group. The order is: the
     * fixed single-issue row, one row per bundle and per in-app product, the featured subscription
     * cards, then the compare, nearby-access, footer and sign-in rows.
     */
    public final void populateProducts(final SubscriptionGroup productGroup) {

        final View view = getView();

        productTitle.setText(issuesResponse.getTitle());

        ProductViewHolder singleProduct = new ProductViewHolder(view.findViewById(R.id.product_pay_as_you_go));
        singleProduct.title.setText(R.string.product_single_issue);
        singleProduct.description.setText(formatDate(issuesResponse.getIssueDate()));
        singleProduct.price.setText(issuesResponse.getPrice());
        singleProduct.price.setVisibility(View.VISIBLE);
        singleProduct.description.setVisibility(View.VISIBLE);
        singleProduct.itemView.setOnClickListener(new SingleIssueClickListener(this));

        // Dynamic rows are removed first, so a repeated call replaces the rows instead of
        // appending to them.
        productsView.removeAllViews();

        List<BundleProduct> bundleProducts = issuesResponse.bundleProducts;
        if (bundleProducts != null && bundleProducts.size() > 0) {
            for (BundleProduct product: bundleProducts) {
                View productInfo = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                ProductViewHolder bundleProduct = new ProductViewHolder(productInfo);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bundleProduct.root.getLayoutParams();
                // The top margin is 10 dp scaled by display density; at density 2.0 it is 20 px.
                params.setMargins(0, (int) (10 * NewsApi.density), 0, 0);

                bundleProduct.title.setText(product.title);
                bundleProduct.price.setText(product.price);
                bundleProduct.price.setVisibility(View.VISIBLE);
                if (product.autoRenew) {
                    bundleProduct.description.setText(R.string.auto_renewed);
                    bundleProduct.description.setVisibility(View.VISIBLE);
                }
                bundleProduct.itemView.setOnClickListener(new BundleClickListener(this, product));
                productsView.addView(bundleProduct.root);
            }
        }

        List<IapProduct> iapProducts = issuesResponse.iapProducts;
        if (iapProducts != null && iapProducts.size() > 0) {
            for (IapProduct product: iapProducts) {
                View productInfo = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);
                ProductViewHolder googlePlayProduct = new ProductViewHolder(productInfo);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) googlePlayProduct.root.getLayoutParams();

                params.setMargins(0, (int) (10 * NewsApi.density), 0, 0);
                // Every in-app product gets the same fixed title with its own description and
                // price, and its click listener carries that product.
                googlePlayProduct.title.setText(R.string.product_buy_with_play);
                googlePlayProduct.description.setText(product.description);
                googlePlayProduct.price.setText(product.price);
                googlePlayProduct.description.setVisibility(View.VISIBLE);
                googlePlayProduct.logo.setVisibility(View.VISIBLE);
                googlePlayProduct.price.setVisibility(View.VISIBLE);
                googlePlayProduct.itemView.setOnClickListener(new PurchaseClickListener(this, product));
                productsView.addView(googlePlayProduct.root);
            }
        }

        ViewGroup productCardsView = view.findViewById(R.id.featured_products);
        // A null list hides the featured area. An empty list leaves the area visible but holding
        // no cards after removeAllViews.
        if (productGroup.preferredSubscriptions == null) {
            productCardsView.setVisibility(View.GONE);
        } else {
            productCardsView.removeAllViews();
            for (Subscription subscription : productGroup.preferredSubscriptions) {
                // productsView is passed only so the card gets layout params. The card is not
                // attached there; addView below places it in productCardsView with its own params.
                View card = LayoutInflater.from(productsView.getContext()).inflate(R.layout.payment_product_info, productsView, false);

                View.OnClickListener subscriptionOnClickListener = new SubscriptionSelectListener(this, subscription);

                ProductViewHolder cardHolder = new ProductViewHolder(card);
                cardHolder.title.setText(subscription.subscriptionName);
                cardHolder.description.setText(R.string.product_unlimited_issues);
                cardHolder.price.setText(subscription.price);
                cardHolder.description.setVisibility(View.VISIBLE);
                cardHolder.price.setVisibility(View.VISIBLE);

                // For a trial, the price is replaced by two promo texts, with placeholders filled
                // from the subscription, and a subscribe button. The button shares the card's
                // listener, so both start the same selection.
                if (subscription.trial != null) {
                    String desc = subscription.applyPlaceholders(card.getResources().getString(R.string.pressreader_7day_trial_2018_list_description));
                    TextView promoDescription = (TextView) card.findViewById(R.id.promo_description);
                    promoDescription.setText(desc);
                    promoDescription.setVisibility(View.VISIBLE);

                    desc = subscription.applyPlaceholders(card.getResources().getString(R.string.pressreader_7day_trial_2018_list_description_date_price));
                    TextView promoDescriptionDatePrice = (TextView) card.findViewById(R.id.promo_description_date_price);
                    promoDescriptionDatePrice.setText(desc);
                    promoDescriptionDatePrice.setVisibility(View.VISIBLE);

                    cardHolder.price.setVisibility(View.GONE);
                    View subscribe = card.findViewById(R.id.promo_subscribe);
                    subscribe.setVisibility(View.VISIBLE);
                    subscribe.setOnClickListener(subscriptionOnClickListener);
                }

                cardHolder.itemView.setOnClickListener(subscriptionOnClickListener);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Cards are spaced 10 dp apart, converted to pixels.
                params.bottomMargin = NewsApi.dpToPx(10);
                productCardsView.addView(card, params);
            }
        }

        ProductViewHolder compareProduct = new ProductViewHolder(view.findViewById(R.id.product_compare_pans));
        compareProduct.title.setText(R.string.product_compare);
        compareProduct.itemView.setOnClickListener(new ComparePlansClickListener(this));


        ProductViewHolder findAccessProduct = new ProductViewHolder(view.findViewById(R.id.product_find_access));
        findAccessProduct.logo.setVisibility(View.VISIBLE);
        findAccessProduct.title.setText(R.string.product_find_access);
        findAccessProduct.logo.setImageResource(R.drawable.i_hotspot);
        findAccessProduct.logo.setColorFilter(ServiceLocator.getInstance().context.getResources().getColor(R.color.pressreader_main_green));
        findAccessProduct.itemView.setOnClickListener(new FindAccessClickListener(this));

        TextView textView = view.findViewById(R.id.product_footer);
        // The HTML is parsed into a Spannable so the URL spans can have their underlines removed
        // in place. LinkMovementMethod makes the links respond to taps.
        Spannable htmlSpan = (Spannable) Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.product_footer));
        URLSpanNoUnderline.removeUnderlines(htmlSpan);
        textView.setText(htmlSpan);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setLinkTextColor(ServiceLocator.getInstance().context.getResources().getColorStateList(R.color.pressreader_main_green));

        view.findViewById(R.id.product_find_access_layout).setVisibility(ServiceLocator.getInstance().getAppSettings().getFeatureFlags().getHotzoneEnabled() ? View.VISIBLE : View.GONE);
        // The sign-in container is shown only when the service for this id is not signed in.
        // getServiceOrDefault is used so a missing id still yields a service.
        view.findViewById(R.id.product_sign_in_container).setVisibility(!ServiceLocator.getInstance().getServiceManager().getServiceOrDefault(issuesResponse.service.getId()).isSignedIn() ? View.VISIBLE : View.GONE);

        TextView claimLink = view.findViewById(R.id.product_sign_in);
        Spannable sp = (Spannable) Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.sign_in_now));
        URLSpanNoUnderline.removeUnderlines(sp);
        claimLink.setText(sp);
        // Taps on these links go through LinkMovement to SignInLinkListener instead of the default
        // link handler.
        claimLink.setMovementMethod(LinkMovement.create(new SignInLinkListener(this)));
        claimLink.setLinkTextColor(ServiceLocator.getInstance().context.getResources().getColorStateList(R.color.pressreader_main_green));

        // Styling is applied again because these rows were filled after the pass in onCreateView.
        JsonUtils.applyStyle(this);
    }

    /**
     * Wraps one product row by id. A field is null when the row lacks that id, since findViewById
     * returns null for missing ids.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public TextView title;
        public TextView description;
        public TextView price;
        public ImageView logo;

        public ProductViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            title = itemView.findViewById(R.id.product_title);
            description = itemView.findViewById(R.id.product_description);
            price = itemView.findViewById(R.id.product_price);
            logo = itemView.findViewById(R.id.product_logo);
        }
    }

    /**
     * Combines three singles: cached subscriptions for the service, its registration fields, and
     * billing products limited to the issue's product ids. IssuesZipper builds the group only
     * after all three succeed; an error in any one fails the whole result.
     */
    public final io.reactivex.Single<SubscriptionGroup> loadProductList(Service service) {

        io.reactivex.Single subscriptionsSingle = SubscriptionCache.getSubscriptions(service, true);
        io.reactivex.Single productsSingle = NewsApi.getRegistrationFields(service);
        List<String> filterOptions = issuesResponse.getProductIds();
        return io.reactivex.Single.zip(subscriptionsSingle, productsSingle, loadingHelper.loadProducts(filterOptions), new IssuesZipper(this));
    }

    /**
     * An inner class, so it reads the fragment's issuesResponse and adds to the fragment's
     * disposables. The featured subscriptions are chosen in its constructor.
     */
    public class SubscriptionGroup {
        // Subscriptions shown in the featured list.
        public List<Subscription> preferredSubscriptions = new ArrayList<>();
        public List<Subscription> subscriptions;
        public SparseArray<RegistrationField> productCards;

        public SubscriptionGroup(List<Subscription> subscriptions, SparseArray<RegistrationField> productCards) {
            this.subscriptions = subscriptions;
            this.productCards = productCards;

            // With no scheduler applied, fromIterable runs synchronously on subscribe, so the
            // filtered pass completes before the constructor returns.
            if (issuesResponse.service.usesFilteredSubscriptions()) {
                disposables.add(io.reactivex.Observable.fromIterable(subscriptions)
                        .filter(SubscriptionPredicate.INSTANCE)
                        .subscribe(new SubscriptionCollector(this),
                                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
            } else if (subscriptions.size() >= 1) {
                // Feature the first non-secondary subscription, or the first one if there is none.
                for (Subscription subscription : subscriptions) {
                    if (!subscription.isSecondary()) {
                        preferredSubscriptions.add(subscription);
                        break;
                    }
                }
                // For subscriptions [A secondary, B, C], B is featured; if all three are
                // secondary, A is. An empty list never enters this branch, so nothing is featured.
                if (preferredSubscriptions.size() == 0) {
                    preferredSubscriptions.add(subscriptions.get(0));
                }
            }
        }
    }

    /**
     * A subscription with a trial starts a new TrialPresenter, after clearing any earlier one so
     * only one is kept. onSuccess is set before startTrial so it is in place when the trial runs.
     * Any other subscription, including null, opens the payment screen with request code 2000, so
     * success reaches handlePurchaseComplete.
     */
    public final void startSubscriptionFlow()
    {
        if (selectedSubscription != null && selectedSubscription.trial != null) {
            if (promoPopup != null) {
                promoPopup.disposables.clear();
                promoPopup = null;
            }

            TrialPresenter presenter = new TrialPresenter(getActivity());
            presenter.onSuccess = new PurchaseResetRunnable(this);
            presenter.startTrial();
            promoPopup = presenter;
        } else {
            ServiceLocator.getInstance().getNavigator().showSubscriptionPayment(getDialogRouter(), selectedSubscription, billingInfo, issuesResponse.service, false, 2000);
        }
    }

    /**
     * Works like openSubscriptionDialog but also passes the selected bundle, with the same request
     * code 2000.
     */
    public final void openBundleDialog() {

        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
        com.bluelinelabs.conductor.Router dialogRouter = getDialogRouter();

        BundleProduct selectedBundle = this.selectedBundle;
        GetIssuesResponse selectedProduct = issuesResponse;
        BillingInfoUiData billingInfo = this.billingInfo;

        Bundle args = new Bundle();
        args.putParcelable("selected_bundle_product", selectedBundle);
        args.putParcelable("get_issues_response", selectedProduct);
        args.putParcelable("billing_info", billingInfo);
        navigator.pushControllerResult(dialogRouter, args, 2000);
    }

    /**
     * Reverses the visibility swap made in loadIssuesForService; it needs the view to exist.
     */
    public final void hideLoadingView() {
        getView().findViewById(R.id.products_loading_view).setVisibility(View.GONE);
        itemsView.setVisibility(View.VISIBLE);
    }
}
