package app.auth.authorization;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * Signing in from the running app: the More tab's sign-in button opens the sign-in screen (a dialog on the page
 * router); its form signs in through the service, the screen closes and the More tab shows the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFromMoreTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void moreTabSignInShowsTheAccount() throws Exception {
        app.server.addAccount("ann@example.com", "secret", "Ann", "Reader");
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        TextView signIn = more.getView().findViewById(R.id.sign_in_button);

        signIn.performClick();
        ShadowLooper.idleMainLooper();
        View form = LaunchedApp.signInForm(main, "ann@example.com");
        // its pane is opaque over the dimmed More tab (it drew none: "Forgot password" lay on "Feedback")
        View pane = ((app.fragments.webviewer.DialogWrapperController) LaunchedApp.top(main.getRouter())).dialogContent;
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) pane.getBackground()).getAlpha());
        ((TextInputLayout) form.findViewById(R.id.authorization_password)).getEditText().setText("secret");
        form.findViewById(R.id.authorization_btn_authorize).performClick();
        TextView profileName = more.getView().findViewById(R.id.profile_name);
        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof MoreController
                && "Ann Reader".contentEquals(profileName.getText()));

        assertEquals(MoreController.class, LaunchedApp.top(main.getRouter()).getClass());
        assertEquals("Ann Reader", profileName.getText().toString());
        assertEquals(activity.getString(R.string.sign_out), signIn.getText().toString());
    }
}
