/*
 * Covers signing in to an account that has a second service, where the presenter asks the user to
 * pick one from a list dialog. The choice helper sets up the account and its extra service, starts
 * the login and returns the first AlertDialog that appears. Picking a row must sign in that
 * service. Pressing the negative button must call the cancel listener and leave no authorized
 * service.
 */
package app.service.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** Signing in to an account with several services: the user picks the service, or gives the login up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ServiceChoiceTest {
    @Rule public StandInRule standIn = new StandInRule();

    private final Service[] result = new Service[1];
    private final boolean[] cancelled = new boolean[1];

    /**
     * Both listeners are wired before login, so neither outcome can be missed.
     */
    private AlertDialog choice() throws Exception {
        standIn.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        standIn.server.addService("ann@example.com", "Evening Post");
        LoginPresenter presenter = new LoginPresenter(ThemedActivity.start(), false, false);
        presenter.loginCallback = (loggedIn, service) -> result[0] = service;
        presenter.cancelListener = () -> cancelled[0] = true;
        presenter.login("ann@example.com", "secret", "My Phone");
        // The wait checks for an AlertDialog specifically, which is the service list that the
        // tests then read.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theChosenServiceIsSignedIn() throws Exception {
        AlertDialog dialog = choice();
        // There are two rows: the account's own service and the one added by the helper.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // The test does not assume row order. If row 0 is not "Evening Post", the added service is
        // at row 1; for example, items [other, "Evening Post"] give evening = 1.
        int evening = "Evening Post".equals(dialog.getListView().getAdapter().getItem(0)) ? 0 : 1;
        // No view is passed, and the row index is used as both the position and the id.
        dialog.getListView().performItemClick(null, evening, evening);
        StandInRule.await(() -> result[0] != null);
        assertFalse(dialog.isShowing());
        assertEquals("Evening Post", result[0].getName());
        assertTrue(result[0].isRegisteredUser());
    }

    @Test
    public void cancellingTheChoiceGivesTheLoginUp() throws Exception {
        AlertDialog dialog = choice();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the queued main-looper tasks lets the cancel listener run before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled[0]);
        assertNull(result[0]);
        assertTrue(standIn.locator.getServiceManager().getAuthorizedServices().isEmpty());
    }
}
