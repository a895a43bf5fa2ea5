/*
 * Drives the password recovery page of the running app against the local test server. Each test
 * opens the sign-in screen through the navigator, fills the sign-in form's user name, switches to
 * recovery and sends it, then waits for the alert dialog the reply produces. One test registers
 * the account first and expects a confirmation naming it under the recovery title. The other
 * registers none and expects the server's refusal text.
 */
package app.auth.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The sign-in screen's forgotten password: the recovery page sends the user name to the service, which confirms it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {
    /**
     * Launches the app against a test server; accounts must be added before start for the sign-in
     * to find them.
     */
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void recoveryIsSentForTheEnteredUser() throws Exception {
        app.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        MainActivity main = app.start();
        // Opens the sign-in screen with an empty Bundle; idling the main looper lets the router
        // attach it before the form is looked up.
        ServiceLocator.getInstance().getNavigator().showSignIn(main.getRouter(), new Bundle(), -1);
        ShadowLooper.idleMainLooper();
        View form = LaunchedApp.signInForm(main, "ann@example.com");

        form.findViewById(R.id.authorization_btn_recovery).performClick();
        // The recovery field is prefilled from the sign-in form's user name, so the address need
        // not be typed again.
        assertEquals("ann@example.com", ((TextInputLayout) form.findViewById(R.id.recovery_user_name)).getEditText().getText().toString());
        form.findViewById(R.id.recovery_btn_recovery).performClick();
        // The dialog appears only after the service answers, so the test polls until an
        // AlertDialog is showing instead of checking right after the click.
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("ann@example.com"));
        assertEquals(((Activity) main).getString(R.string.password_recovery), ((TextView) confirmation.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void anUnknownUserIsToldInPlainWords() throws Exception {
        MainActivity main = app.start();
        ServiceLocator.getInstance().getNavigator().showSignIn(main.getRouter(), new Bundle(), -1);
        ShadowLooper.idleMainLooper();
        View form = LaunchedApp.signInForm(main, "nobody@example.com");

        form.findViewById(R.id.authorization_btn_recovery).performClick();
        form.findViewById(R.id.recovery_btn_recovery).performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        // The message is compared whole, so any text wrapped around the server's words fails the
        // test.
        assertEquals("No such user", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
