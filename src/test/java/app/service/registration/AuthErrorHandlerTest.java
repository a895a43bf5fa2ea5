package app.service.registration;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.account.rpc.JsonRequest;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** A sign-in that failed for want of a connection offers a retry, which signs in again with the same key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthErrorHandlerTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void retryAfterConnectionErrorSignsIn() throws Exception {
        // the key a sign-in provider's token is exchanged for, as SocialAuthProvider asks it
        JsonObject token = new JsonObject();
        // The provider and token fields form the body posted to ExternalAuth/AuthorizeToken.
        token.addProperty("provider", "google");
        token.addProperty("token", "t1");
        // The request is built on the result of signIn for the test account, so the exchange runs
        // as that account.
        JsonRequest exchange = new JsonRequest(standIn.signIn("ann@example.com"), "ExternalAuth/AuthorizeToken");
        exchange.setBody(token);
        // blockingGet waits for the response, and its authKey field is the key later given to the
        // handler.
        String key = exchange.post().blockingGet().getAsJsonObject().get("authKey").getAsString();

        AppCompatActivity activity = ThemedActivity.start();
        LoginPresenter presenter = new LoginPresenter(activity, false, false);
        AtomicBoolean loggedIn = new AtomicBoolean();
        // The listener receives whether the sign-in succeeded; the AtomicBoolean carries that
        // value out of the lambda to the waiting test thread.
        presenter.loginListener = (ok, service) -> loggedIn.set(ok);

        // No user name is passed, only the exchanged key, so the retry has just the key to sign in
        // with; the IOException is the failure handed to the handler.
        new AuthErrorHandler(presenter, null, key, "Pixel").accept(new IOException("no route"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // await polls until the listener has reported success, and the assertion after it fails
        // the test if the wait ended without it.
        StandInRule.await(() -> loggedIn.get());
        assertTrue(loggedIn.get());
    }

    @Test
    public void retryOfAPasswordSignInSignsTheUserIn() throws Exception {
        standIn.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        LoginPresenter presenter = new LoginPresenter(ThemedActivity.start(), false, false);
        AtomicBoolean loggedIn = new AtomicBoolean();
        // Success counts only when the signed-in service carries the account's user name.
        presenter.loginCallback = (ok, service) -> loggedIn.set(ok && "ann@example.com".equals(service.userName));

        // This time the user name and password are both given, so the retry has them to sign in
        // with.
        new AuthErrorHandler(presenter, "ann@example.com", "secret", "Pixel").accept(new IOException("no route"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> loggedIn.get());
        assertTrue(loggedIn.get());
    }
}
