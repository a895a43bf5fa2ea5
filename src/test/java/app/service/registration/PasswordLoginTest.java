package app.service.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;


import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** Signing in with a user name and password: the account's service by its one-time key, or the error dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordLoginTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * One-element arrays let the callback lambda write results. JUnit makes a new test instance
     * for each test, so these start as null and false every time.
     */
    private final Service[] result = new Service[1];
    private final boolean[] done = new boolean[1];

    private LoginPresenter login(String password) throws Exception {
        ThemedActivity activity = ThemedActivity.start();
        LoginPresenter presenter = new LoginPresenter(activity, false, false);
        presenter.loginCallback = (loggedIn, service) -> {
            done[0] = loggedIn;
            result[0] = service;
        };
        presenter.login("ann@example.com", password, "My Phone");
        // The wait ends when the callback reports success, or when the latest dialog is no longer
        // the progress dialog. A failed sign-in leaves done false, so only the second clause can
        // end that wait.
        StandInRule.await(() -> done[0] || ShadowDialog.getLatestDialog() != presenter.progressDialog);
        return presenter;
    }

    @Test
    public void rightPasswordSignsInToTheAccountsService() throws Exception {
        standIn.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        login("secret");
        assertTrue(done[0]);
        assertNotNull(result[0]);
        assertTrue(result[0].isRegisteredUser());
        // The service handed to the callback is the same one the manager returns for its name.
        assertEquals(result[0], standIn.locator.getServiceManager().getService(result[0].getName()));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndSignsNothingIn() throws Exception {
        standIn.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        LoginPresenter presenter = login("wrong");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The error must be a separate dialog from the progress dialog and still be on screen.
        assertTrue(dialog != presenter.progressDialog && dialog.isShowing());
        assertNull(result[0]);
        // The failed sign-in must add nothing to the manager's authorized services.
        assertTrue(standIn.locator.getServiceManager().getAuthorizedServices().isEmpty());
    }
}
