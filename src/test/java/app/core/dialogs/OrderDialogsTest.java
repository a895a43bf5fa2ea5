/*
 * Robolectric tests that walk the order flow through the launched app, from the order button to
 * the dialog or screen the order ends in. Each test starts MainActivity, signed out or signed in,
 * and sets the account on app.server: paid, balance, price or trial. It then taps the button that
 * openOrder reaches and waits on StandInRule.await or awaitDialog for the result. openOrder
 * changes shared OEM build params and the onboarding hub flag. It keeps the earlier values in
 * fields so that restoreSettings can put them back after each test.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;

import app.account.rpc.HttpRequestHelper;
import app.article.card.SectionHeaderHolder;
import app.deviceid.AppSettings;
import app.di.ServiceLocator;
import app.fragments.webviewer.PaymentConfirmationFragment;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;
import app.subscription.plans.BillingInfoFragment;
import app.subscription.plans.SubscriptionPlansFragment;

/** The order screen's order button (its title opened from the publications hub) and the dialogs the order ends in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDialogsTest {
    /**
     * Gives each test start and startSignedIn, the app.server account setup, and the router helper
     * top that the assertions use to find the screen in front.
     */
    @Rule public LaunchedApp app = new LaunchedApp();
    /**
     * Null until openOrder saves the news-feed value, so restoreSettings writes back only what
     * openOrder changed.
     */
    private AppSettings.StartScreen newsFeedApi;
    /**
     * Holds the start screen from before openOrder replaced it with None; null means nothing needs
     * restoring.
     */
    private AppSettings.StartScreen hubStart;

    /**
     * Runs after every test, passing or failing, so a changed build param does not carry over to
     * the next test in the same process.
     */
    @After
    public void restoreSettings() {
        if (newsFeedApi != null) ServiceLocator.getInstance().getAppSettings().getOemBuildParams().setNewsFeedApi(newsFeedApi);
        if (hubStart != null) ServiceLocator.getInstance().getAppSettings().getOemBuildParams().startScreen = hubStart;
        // Cleared every time, whatever it was before: openOrder always sets it true and keeps no
        // earlier value.
        ServiceLocator.getInstance().getAppSettings().getOnboardingSettings().setHubEnabled(false);
    }

    /**
     * With no account, the order stops at a dialog whose message starts with "Sign in to", and its
     * positive button goes on to sign-in.
     */
    @Test
    public void signedOutOrderingAPaidTitleOffersSignIn() throws Exception {
        MainActivity main = app.start();
        openOrder(main).performClick();
        Dialog offer = awaitDialog("Sign in to");

        ((androidx.appcompat.app.AlertDialog) offer).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Both checks are needed: the wrapper controller can hold other content, so the test also
        // requires that its current controller is the authorization screen.
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof app.fragments.webviewer.DialogWrapperController
                && ((app.fragments.webviewer.DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController()
                        instanceof app.auth.authorization.AuthorizationFragment);
    }

    @Test
    public void anOrderTheServiceFailsOffersRetry() throws Exception {
        MainActivity main = app.start();
        View order = openOrder(main);
        // The server URL is swapped only after openOrder, so the order screen has already loaded
        // and only the order request fails with the contacting-server error.
        HttpRequestHelper.serverUrls.put("Productive", "http://127.0.0.1:9/");
        order.performClick();
        // Matched by message prefix against the resource string, so the test follows the app's own
        // text.
        Dialog error = awaitDialog(((Activity) main).getString(R.string.error_contacting_server));

        // the service is back: Retry orders again, and the signed-out order asks to sign in
        HttpRequestHelper.serverUrls.put("Productive", app.server.getBaseUrl());
        ((androidx.appcompat.app.AlertDialog) error).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Retry sends the order again against the restored URL, and signed out it ends at the same
        // sign-in prompt as the first test.
        assertTrue(awaitDialog("Sign in to").isShowing());
    }

    @Test
    public void orderingAnIssueAlreadyInTheLibrarySaysSo() throws Exception {
        // A signed-in, paid account with downloads bound, so an order can reach the library.
        MainActivity main = app.startSignedIn("ann@example.com");
        app.server.setPaid("ann@example.com", true);
        LaunchedApp.bindDownloads((Activity) main);
        // the title's auto-delivery order (made on another device) put its latest issue in the account's library
        new app.ixnotor.service.OrderCreator().createOrder("1002", false, app.service);
        openOrder(main).performClick();

        // The dialog is matched by its leading text, the title's name, which comes before the part
        // of the message that varies.
        assertTrue(awaitDialog("Evening Courier of ").isShowing());
    }

    @Test
    public void aBalanceThatCannotPaySaysNoCreditsLeft() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // A balance of 0 cannot pay, so the order ends in the error text kept under the 420 result
        // resource.
        app.server.setBalance("ann@example.com", 0);
        openOrder(main).performClick();

        assertTrue(awaitDialog(((Activity) main).getString(R.string.error_request_access_result_420)).isShowing());
    }

    @Test
    public void aPricedIssueTheBalanceCanPayAsksToConfirmThePrice() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // A balance of 1 with a price of 1.99 set for title 1002 leads to a price confirmation
        // rather than the no-credits error.
        app.server.setBalance("ann@example.com", 1);
        app.server.setPrice("1002", "1.99");
        openOrder(main).performClick();

        // The confirmation text is the resource formatted with "$1.99", the price set above shown
        // with a dollar sign.
        assertTrue(awaitDialog(((Activity) main).getString(R.string.dlg_confirm_issue_purchase, "$1.99")).isShowing());
    }

    @Test
    public void aConfirmedPriceOpensTheIssueJustBought() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        app.server.setBalance("ann@example.com", 1);
        app.server.setPrice("1002", "1.99");
        LaunchedApp.bindDownloads((Activity) main);
        openOrder(main).performClick();
        Dialog confirm = awaitDialog(((Activity) main).getString(R.string.dlg_confirm_issue_purchase, "$1.99"));

        ((androidx.appcompat.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The first check only looks at the next started activity; getNextStartedActivity below
        // reads the same intent and consumes it to check its class.
        StandInRule.await(() -> org.robolectric.Shadows.shadowOf((Activity) main).peekNextStartedActivity() != null);
        assertEquals(com.evsanor.pressreader.android.NewspaperView.class.getName(),
                org.robolectric.Shadows.shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedTrialOffersTheServicesPlanAndItsPayment() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // A trial value of -1 sets up an ended trial, so the order goes to the plans screen
        // instead of a dialog.
        app.server.setTrial("ann@example.com", -1);
        openOrder(main).performClick();

        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof SubscriptionPlansFragment);
        android.view.ViewGroup plans = LaunchedApp.top(main.getRouter()).getView().findViewById(R.id.subscription_plans_view);
        // The plan rows fill in after the screen shows, so the test waits for both rows before
        // checking which one is selected.
        StandInRule.await(() -> plans.getChildCount() == 2);
        assertTrue(plans.getChildAt(0).isSelected());
        // the plans cover what lies under them; a plan's row shows no empty subscribe bar
        assertTrue(LaunchedApp.top(main.getRouter()).getView().getBackground() != null);
        // The first row keeps its subscribe bar gone, so no empty bar shows.
        assertEquals(View.GONE, plans.getChildAt(0).findViewById(R.id.promo_subscribe).getVisibility());

        // the plan picked goes on to its payment confirmation, whose billing row opens the billing-info card
        plans.getChildAt(1).performClick();
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof PaymentConfirmationFragment);
        View confirmation = LaunchedApp.top(main.getRouter()).getView();
        assertEquals("Yearly", ((TextView) confirmation.findViewById(R.id.payment_issue)).getText().toString());
        confirmation.findViewById(R.id.payment_billing_info).performClick();
        // Runs the pending billing-info transition so the router's top can be checked at once,
        // without waiting.
        ShadowLooper.idleMainLooper();
        assertTrue(LaunchedApp.top(main.getRouter()) instanceof BillingInfoFragment);

        // the card's title and its Done stand apart; the card filled, Done, then the paid plan's Confirm shows the receipt
        View card = LaunchedApp.top(main.getRouter()).getView();
        // The title's right edge lies left of Done's left edge, so the two views do not overlap.
        assertTrue(card.findViewById(R.id.dialog_title).getRight() < card.findViewById(R.id.dialog_confirm).getLeft());
        // The values pair with the field ids below by index, seven of each, so both arrays must
        // keep the same order and length.
        String[] fields = {"Ann Reader", "4111111111111111", "123", "1 Main St", "Springfield", "IL", "62701"};
        int[] ids = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv,
                R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip};
        for (int i = 0; i < ids.length; i++) {
            ((LabeledEditTextLayout) card.findViewById(ids[i])).getTextView().setText(fields[i]);
        }
        android.widget.Spinner year = card.findViewById(R.id.payment_credit_card_expire_year);
        // Picks the spinner's last year entry.
        year.setSelection(year.getCount() - 1);
        android.widget.Spinner country = card.findViewById(R.id.user_credit_card_country);
        // The index is the position of "CA" in Locale.getISOCountries(), so the test relies on the
        // spinner listing countries in that same order.
        country.setSelection(java.util.Arrays.asList(java.util.Locale.getISOCountries()).indexOf("CA"));
        card.findViewById(R.id.dialog_confirm).performClick();
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof PaymentConfirmationFragment);
        PaymentConfirmationFragment payment = (PaymentConfirmationFragment) LaunchedApp.top(main.getRouter());
        // the country picked on the card shows in the billing summary, after the state
        assertTrue(payment.buildBillingSummary(), payment.buildBillingSummary().contains("IL " + new java.util.Locale("", "CA").getDisplayCountry() + "\n"));
        // The process button becomes enabled only after the confirmation is ready, so the test
        // waits for it before tapping.
        StandInRule.await(payment.processButton::isEnabled);
        // The account is marked paid before the button is tapped, so the server reports the
        // purchase as paid once it is processed.
        app.server.setPaid("ann@example.com", true);
        payment.processButton.performClick();
        // The receipt is taken as shown once its done button exists in the fragment's view.
        StandInRule.await(() -> payment.getView().findViewById(R.id.receipt_done_button) != null);
        // The receipt is the first child of the payment fragment's root view.
        View receipt = ((android.view.ViewGroup) payment.getView()).getChildAt(0);
        assertTrue(receipt.getBackground() != null);
        assertEquals("Yearly", ((TextView) receipt.findViewById(R.id.payment_issue)).getText().toString());
        // The receipt hides its close button; the toolbar's Done and the receipt's own done button
        // both carry text.
        assertEquals(View.GONE, receipt.findViewById(R.id.dialog_close).getVisibility());
        assertTrue(((TextView) receipt.findViewById(R.id.dialog_toolbar_done)).getText().length() > 0);
        TextView done = receipt.findViewById(R.id.receipt_done_button);
        assertTrue(done.getText().length() > 0);
        done.performClick();
        ShadowLooper.idleMainLooper();
        // Done takes the payment confirmation off the top of the router.
        assertFalse(LaunchedApp.top(main.getRouter()) instanceof PaymentConfirmationFragment);
    }

    /** An account on a free trial of days (no bundle) is told its trial's days left before an order; Confirm orders the issue. */
    @Test
    public void aTrialsOrderTellsTheDaysLeftAndConfirmOrders() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // A seven-day trial with no bundle, so the order asks for confirmation with the days left.
        app.server.setTrialDays("ann@example.com", 7);
        LaunchedApp.bindDownloads((Activity) main);
        openOrder(main).performClick();

        // The dialog is found by its message starting with the subscription_plan text; the check
        // below requires that it ends with remaining_credits_format filled with 7.
        Dialog trial = awaitDialog(((Activity) main).getString(R.string.subscription_plan));
        assertTrue(((TextView) trial.findViewById(android.R.id.message)).getText().toString()
                .endsWith(((Activity) main).getString(R.string.remaining_credits_format, 7)));
        ((androidx.appcompat.app.AlertDialog) trial).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Confirm orders the issue in the background, so the test waits until the library holds an
        // item before it checks that item's cid.
        StandInRule.await(() -> !ServiceLocator.getInstance().getLibrary().getItemsCopy().isEmpty());
        assertTrue(ServiceLocator.getInstance().getLibrary().getItemsCopy().get(0).getCid().equals("1002"));
    }

    /**
     * The first title's order screen, opened from its label in the publications hub of the home tab (the hub shown
     * without a news feed): its order button, shown.
     */
    View openOrder(MainActivity activity) throws Exception {
        // Each value is saved before it is changed, so that restoreSettings can undo it after the
        // test.
        AppSettings settings = ServiceLocator.getInstance().getAppSettings();
        newsFeedApi = settings.getOemBuildParams().getNewsFeedApi();
        // With no news feed, the home tab shows the publications hub.
        settings.getOemBuildParams().setNewsFeedApi(AppSettings.StartScreen.None);
        // the hub without its start layout: each title's row first
        hubStart = settings.getOemBuildParams().startScreen;
        // With no start layout, the hub's list begins with a title's row, which the check at
        // position 0 below depends on.
        settings.getOemBuildParams().startScreen = AppSettings.StartScreen.None;
        settings.getOnboardingSettings().setHubEnabled(true);
        ((Activity) activity).findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = LaunchedApp.top(activity.getRouter()).getView().findViewById(R.id.recycler_view);
        // Waits until the list has bound position 0 as a section header, since the rows load after
        // the hub opens.
        StandInRule.await(() -> list.findViewHolderForAdapterPosition(0) instanceof SectionHeaderHolder);
        ((SectionHeaderHolder) list.findViewHolderForAdapterPosition(0)).getLabelView().performClick();
        ShadowLooper.idleMainLooper();
        View order = LaunchedApp.top(activity.getRouter()).getView().findViewById(R.id.order_btn_ok);
        // The order button is enabled only once the order screen has loaded, so the test waits
        // before checking that it is shown and returning it.
        StandInRule.await(order::isEnabled);
        assertTrue(order.isShown());
        return order;
    }

    /** The shown dialog whose message starts with the given text, once it shows. */
    static Dialog awaitDialog(String message) throws InterruptedException {
        // A one-element array lets the lambda set the result, since a lambda cannot assign a local
        // variable.
        Dialog[] found = {null};
        StandInRule.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs that are no longer showing, or that have no standard message view, are
                // skipped.
                TextView text = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
                // A match replaces the earlier one, and a non-match keeps it, so with several
                // matching dialogs the last one in the shown list wins.
                found[0] = text != null && text.getText().toString().startsWith(message) ? dialog : found[0];
            }
            // Returns false until a match appears, so the await keeps polling.
            return found[0] != null;
        });
        return found[0];
    }
}
