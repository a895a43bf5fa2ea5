/*
 * Runs the launched app against its test server. An account that bought a bundle, and ordered its
 * auto-delivery through another service, signs in and opens More › Subscriptions. The test finds
 * the title's switch by searching the subscriptions rows and waits for it to show checked. It then
 * checks the screen's toolbar title, taps the switch and waits for it to show unchecked.
 */
package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.ixnotor.service.OrderCreator;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.LoginPresenter;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * More › Subscriptions (its title in its toolbar) lists the bundle the account bought with its title; the title's switch
 * ends its auto-delivery, and the bundle stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aBundlesTitleSwitchEndsItsDelivery() throws Exception {
        // the account bought Morning Ledger's bundle on another device, and ordered its auto-delivery there
        app.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        app.server.setPaid("ann@example.com", true);
        app.server.buyBundle("ann@example.com", "1001");
        // A second service object, activated for the same account, places the auto-delivery order,
        // so the app under test learns of it only from the server.
        com.evsanor.pressreader.android.core.Service elsewhere = new com.evsanor.pressreader.android.core.Service();
        elsewhere.setName("stand-in");
        elsewhere.activationNumber = app.server.activate("ann@example.com");
        new OrderCreator().createOrder("1001", false, elsewhere);
        MainActivity main = app.start();
        // The login presenter comes from the app's locator and is bound to the launched main
        // activity.
        LoginPresenter signIn = ServiceLocator.getInstance().getAuthorizationComponent().createLoginPresenter((Activity) main);
        signIn.login("ann@example.com", "secret", "My Phone");
        // The test waits for the presenter's service to be set before it uses the signed-in
        // account.
        StandInRule.await(() -> signIn.service != null);
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        View button = activity.findViewById(R.id.button_subscriptions);
        // The button is checked visible before it is clicked, so a hidden button fails here rather
        // than in a later wait.
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // A one-slot array lets the lambda below store the switch it finds, since a lambda can
        // capture only effectively final locals.
        SettingsSwitchView[] title = new SettingsSwitchView[1];
        // The rows fill in after the click, so the wait holds until a switch exists and shows
        // checked.
        StandInRule.await(() -> (title[0] = titleSwitch(activity.findViewById(R.id.subscriptions_rows))) != null && title[0].getSwitch().isChecked());
        assertEquals("Morning Ledger", title[0].getSwitch().getText().toString());
        // The toolbar is searched for from two levels above the rows.
        assertEquals(activity.getString(R.string.more_subscriptions),
                ((androidx.appcompat.widget.Toolbar) ((View) activity.findViewById(R.id.subscriptions_rows).getParent().getParent())
                        .findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(title[0].getSwitch().isChecked());

        title[0].performClick();
        // The switch is looked up afresh on each check rather than reused from title[0], so the
        // wait holds whether the row is rebuilt or updated in place.
        StandInRule.await(() -> titleSwitch(activity.findViewById(R.id.subscriptions_rows)) != null
                && !titleSwitch(activity.findViewById(R.id.subscriptions_rows)).getSwitch().isChecked());
        assertFalse(titleSwitch(activity.findViewById(R.id.subscriptions_rows)).getSwitch().isChecked());
    }

    /**
     * Depth-first search that returns the first SettingsSwitchView in pre-order, checking the view
     * itself first, or null when there is none; the loop's instanceof test keeps the cast from
     * running on views that are not groups.
     */
    private static SettingsSwitchView titleSwitch(View view) {
        if (view instanceof SettingsSwitchView) return (SettingsSwitchView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SettingsSwitchView found = titleSwitch(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
