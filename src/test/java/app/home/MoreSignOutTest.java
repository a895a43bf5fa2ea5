package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The More tab's "Sign out" button signs the signed-in account out and the button offers sign-in again. */
@RunWith(RobolectricTestRunner.class)
public class MoreSignOutTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void signOutButtonSignsOut() throws Exception {
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        Service service = app.signIn(main, "ann@example.com");
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        TextView button = more.getView().findViewById(R.id.sign_in_button);
        StandInRule.await(() -> activity.getString(R.string.sign_out).contentEquals(button.getText()));
        assertEquals(activity.getString(R.string.sign_out), button.getText().toString());

        button.performClick();
        StandInRule.await(() -> activity.getString(R.string.sing_in).contentEquals(button.getText()));

        assertEquals(activity.getString(R.string.sing_in), button.getText().toString());
        Service current = more.getCurrentService();
        assertFalse(current != null && current.isSignedIn());
    }
}
