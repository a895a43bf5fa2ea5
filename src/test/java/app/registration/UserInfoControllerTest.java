package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;


import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.features.NewsApi;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The e-mail request shows the account's e-mail, sends the one entered to the service, and closes on its close button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserInfoControllerTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own rule and signs in
     * afresh through signInAndSelect.
     */
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void theEnteredEmailIsSentAndTheScreenCloses() throws Exception {
        Service service = standIn.signInAndSelect("ann@example.com");
        Router router = ThemedActivity.startRouter();
        UserInfoController screen = new UserInfoController(new Bundle());
        router.setRoot(RouterTransaction.with(screen));

        EditText email = screen.getView().findViewById(R.id.user_email);
        // The field is filled after the screen attaches, not at once, so the test polls for text
        // before comparing; an immediate read could still see it empty.
        StandInRule.await(() -> email.getText().length() > 0);
        assertEquals("ann@example.com", email.getText().toString());

        email.setText("ann.reader@example.com");
        screen.getView().findViewById(R.id.user_info_submit).performClick();
        // Waiting for detachment puts the read below after the screen has finished closing on
        // submit.
        StandInRule.await(() -> !screen.isAttached());
        assertFalse(screen.isAttached());
        // blockingGet waits for the request, so the assertion compares against the e-mail the
        // service now reports.
        assertEquals("ann.reader@example.com", NewsApi.getUserInfo(service).blockingGet().email);
    }

    @Test
    public void theCloseButtonClosesTheScreen() {
        standIn.signInAndSelect("ann@example.com");
        Router router = ThemedActivity.startRouter();
        UserInfoController screen = new UserInfoController(new Bundle());
        router.setRoot(RouterTransaction.with(screen));

        screen.getView().findViewById(R.id.user_info_close).performClick();
        // Unlike submit, close needs no polling: one idle of the main looper is enough for the
        // screen to detach, as the assertion below checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isAttached());
    }
}
