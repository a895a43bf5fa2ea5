/*
 * Drives the launched app through LaunchedApp. Each test signs accounts in, opens the accounts
 * list through openFromOwnProfile, and clicks rows that row() builds straight from the list's
 * adapter. Sign-out is confirmed through the latest dialog's positive button. Each wait uses
 * StandInRule.await on a condition because screens change and service results arrive after the
 * click returns. ShadowLooper.idleMainLooper runs the pushes that clicks post, so topController()
 * reads the new screen.
 */
package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The accounts screen in the running app (opened by the own profile's settings button): it lists the signed-in account and an
 * add-account row; the account opens its details, whose sign-out, once confirmed, signs the account out of the
 * service and leaves the device's own service in the list (More, opened before, then offers sign-in). More's account
 * row opens the details as well, whose toolbar arrow brings More back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsControllerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listsTheAccountAndSignsItOut() throws Exception {
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> launched = app.launch();
        // Kept in app.service so later checks can compare list rows against the signed-in service.
        app.service = app.signIn((MainActivity) launched.get(), "ann@example.com");
        AccountsController accounts = openFromOwnProfile(launched);
        AccountsFragment list = accounts.mainController;

        // Two rows: the signed-in account and the add-account row after it.
        assertEquals(2, list.items.size());
        assertEquals(app.service, list.items.get(0).service);
        assertEquals("ann@example.com", rowText(list, 0, R.id.count));
        assertEquals(launched.get().getString(R.string.add_account), rowText(list, 1, com.facebook.core.R.id.title));

        // The click only posts the push of the details; idling the main looper runs it, so
        // topController() then returns the details.
        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        AccountDetailsFragment details = (AccountDetailsFragment) accounts.topController();
        // the pane covers what lies under it
        assertTrue(details.getView().getBackground() != null);
        details.getView().findViewById(R.id.sign_out_block).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Sign-out finishes later. The wait ends when the list is on top again and its first row
        // no longer holds the signed-out service.
        StandInRule.await(() -> accounts.topController() == list && list.items.get(0).service != app.service);

        assertEquals(list, accounts.topController());
        // The account's row is replaced by the device's own service, and the current service is
        // then signed out.
        assertTrue(list.items.get(0).service.isDeviceAccount());
        assertFalse(ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());
    }

    @Test
    public void aSecondAccountIsAddedInUseAndSignedOut() throws Exception {
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> launched = app.launch();
        MainActivity main = (MainActivity) launched.get();
        app.signIn(main, "ann@example.com");
        app.server.addAccount("bob@example.com", "secret", "Bob", "Writer");
        app.server.setService("bob@example.com", "Evening Post");
        AccountsController accounts = openFromOwnProfile(launched);
        AccountsFragment list = accounts.mainController;

        // The last row is add-account, which leads to the sign-in form.
        row(list, list.items.size() - 1).performClick();
        ShadowLooper.idleMainLooper();
        View form = LaunchedApp.signInForm(main, "bob@example.com");
        ((TextInputLayout) form.findViewById(R.id.authorization_password)).getEditText().setText("secret");
        form.findViewById(R.id.authorization_btn_authorize).performClick();
        // Polls until the sign-in has made Bob's service current.
        StandInRule.await(() -> "Evening Post".equals(ServiceLocator.getInstance().getServiceManager().getCurrentService().getName()));
        assertEquals("bob@example.com", ServiceLocator.getInstance().getServiceManager().getCurrentService().userName);
        // the added account's sign-in ends on the catalogue (toLocalStore) before the reader follows the next link
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof app.publication.details.LocalStoreHubController);

        // Reopened so the list is built after the second sign-in. It then has three rows: both
        // accounts and add-account.
        accounts = openFromOwnProfile(launched);
        AccountsFragment accountsList = accounts.mainController;
        assertEquals(3, accountsList.items.size());
        // The order of the two accounts isn't fixed, so Bob's row is picked by user name: index 0
        // if the first row is his, else 1.
        int bob = accountsList.items.get(0).service.userName.equals("bob@example.com") ? 0 : 1;
        row(accountsList, bob).performClick();
        ShadowLooper.idleMainLooper();
        accounts.topController().getView().findViewById(R.id.sign_out_block).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An effectively final copy, because accounts is reassigned and the lambda can only
        // capture effectively final locals.
        AccountsController shown = accounts;
        StandInRule.await(() -> shown.topController() == accountsList && accountsList.items.size() == 2);

        // With Bob signed out, Ann's account is current again and still signed in.
        assertEquals("ann@example.com", ServiceLocator.getInstance().getServiceManager().getCurrentService().userName);
        assertTrue(ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());
    }

    @Test
    public void moreShowsTheSignOutFromTheAccountsList() throws Exception {
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> launched = app.launch();
        MainActivity main = (MainActivity) launched.get();
        // an account of another service than the device's: signed out, the device's service is the one in use again
        app.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        app.server.setService("ann@example.com", "Evening Post");
        app.service = app.logIn(main, "ann@example.com");
        // The More tab is clicked through its root view, once to open More and again after
        // sign-out to return to it.
        View moreTab = launched.get().findViewById(R.id.tab_more).findViewById(R.id.root_view);
        moreTab.performClick();
        ShadowLooper.idleMainLooper();
        // More is captured before the accounts list opens so that its view can be checked after
        // the sign-out.
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        AccountsController accounts = openFromOwnProfile(launched);
        AccountsFragment list = accounts.mainController;

        // Picks whichever of the first two rows holds Ann's service, since their order isn't
        // fixed.
        row(list, list.items.get(0).service == app.service ? 0 : 1).performClick();
        ShadowLooper.idleMainLooper();
        accounts.topController().getView().findViewById(R.id.sign_out_block).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two rows remain after sign-out: the device's service and add-account.
        StandInRule.await(() -> accounts.topController() == list && list.items.size() == 2);
        moreTab.performClick();
        ShadowLooper.idleMainLooper();
        TextView signIn = more.getView().findViewById(R.id.sign_in_button);
        // Polls until More's button shows the sign-in text, which it takes only once no account is
        // signed in.
        StandInRule.await(() -> launched.get().getString(R.string.sing_in).contentEquals(signIn.getText()));

        assertEquals(launched.get().getString(R.string.sing_in), signIn.getText().toString());
        assertFalse(more.getCurrentService().isSignedIn());
    }

    /**
     * More's account row opens the account details over More; their toolbar's arrow brings More back alone (the details'
     * view gone from the pane), and the row opens them again: twice for one account, then twice for a second one.
     */
    @Test
    public void theDetailsArrowBringsMoreBack() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        ((android.app.Activity) main).findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        // More's child container, in which its first child router shows the details.
        android.view.ViewGroup pane = more.getView().findViewById(R.id.child_viewcontroller_container);
        // Four rounds: rounds 0 and 1 use Ann's account, round 2 signs Bob in first, and rounds 2
        // and 3 use his. Each round opens the details and closes them with the arrow.
        for (int round = 0; round < 4; round++) {
            if (round == 2) {
                app.service = app.signIn(main, "bob@example.com");
                ShadowLooper.idleMainLooper();
            }
            more.getView().findViewById(R.id.button_account).performClick();
            ShadowLooper.idleMainLooper();
            // The details sit on top of More's first child router, not the main router.
            AccountDetailsFragment details = (AccountDetailsFragment) LaunchedApp.top(more.getChildRouters().get(0));
            View shown = details.getView();
            assertTrue(details.isAttached() && pane.indexOfChild(shown) >= 0);
            // The details were opened for the account in use: their service_id argument equals
            // app.service.id.
            assertEquals(app.service.id, details.getArgs().getLong("service_id"));
            View arrow = null;
            // The arrow is taken as the toolbar's ImageButton child, and the loop keeps the last
            // one it meets. For children [TextView, ImageButton], arrow ends as the child at index
            // 1.
            for (int i = 0; i < details.toolbar.getChildCount(); i++) {
                arrow = details.toolbar.getChildAt(i) instanceof android.widget.ImageButton ? details.toolbar.getChildAt(i) : arrow;
            }
            assertTrue("the details' toolbar has no arrow", arrow != null && arrow.isShown());
            arrow.performClick();
            ShadowLooper.idleMainLooper();

            // More stays on top of the main router, so the arrow popped only the child router's
            // details.
            assertEquals(more, LaunchedApp.top(main.getRouter()));
            assertFalse(details.isAttached());
            assertEquals("the details' view is left in More's pane", -1, pane.indexOfChild(shown));
            // Any views still in the pane must have no background, or they would cover More.
            for (int i = 0; i < pane.getChildCount(); i++) {
                assertEquals("the pane draws over More", null, pane.getChildAt(i).getBackground());
            }
            assertTrue(more.getView().findViewById(R.id.button_account).isShown());
        }
    }

    /** The accounts list as the own profile's settings button opens it (the profile from a channel link without a profile id). */
    private static AccountsController openFromOwnProfile(org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> launched) throws Exception {
        MainActivity main = (MainActivity) launched.get();
        // A channel link without a profile id opens the user's own profile.
        launched.newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("pressreader://link/channel")));
        // A one-slot array lets the lambda store the view it finds.
        View[] settings = new View[1];
        // Polls the window's view tree until a shown ProfileView exists, then keeps its settings
        // icon.
        StandInRule.await(() -> (settings[0] = profileSettings(((android.app.Activity) main).getWindow().getDecorView())) != null);
        assertEquals(View.VISIBLE, settings[0].getVisibility());
        settings[0].performClick();
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof AccountsController);
        return (AccountsController) LaunchedApp.top(main.getRouter());
    }

    /**
     * Depth-first search that returns the homeIcon of the first shown ProfileView. A view that is
     * not a ViewGroup, or a group without children, yields null. The loop condition checks
     * instanceof, so a plain view ends the loop at once.
     */
    private static View profileSettings(View view) {
        if (view instanceof com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView && view.isShown()) {
            return ((com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView) view).homeIcon;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = profileSettings(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static View row(AccountsFragment list, int position) {
        // Asks the adapter for a fresh view with no convertView. A click on it reaches only a
        // listener the adapter set on the row itself, not the ListView's item listener.
        return ((BaseAdapter) list.listView.getAdapter()).getView(position, null, list.listView);
    }

    private static String rowText(AccountsFragment list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
