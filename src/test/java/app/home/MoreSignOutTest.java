package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.account.details.AccountDetailsFragment;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/** The More tab's account button shows the signed-in account's details; their sign-out, confirmed, signs it out. */
@RunWith(RobolectricTestRunner.class)
public class MoreSignOutTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void accountDetailsSignOutSignsOut() throws Exception {
        MainActivity main = app.start();
        app.signIn(main, "ann@example.com");
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());

        more.getView().findViewById(R.id.button_account).performClick();
        ShadowLooper.idleMainLooper();
        Controller details = more.getChildRouters().get(0).getBackstack().get(more.getChildRouters().get(0).getBackstackSize() - 1).controller();
        assertEquals(AccountDetailsFragment.class, details.getClass());
        details.getView().findViewById(R.id.sign_out_block).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView signIn = more.getView().findViewById(R.id.sign_in_button);
        LaunchedApp.waitFor(() -> activity.getString(R.string.sing_in).contentEquals(signIn.getText()));

        assertEquals(activity.getString(R.string.sing_in), signIn.getText().toString());
        assertFalse(ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());
        assertEquals(View.GONE, more.getView().findViewById(R.id.profile_name).getVisibility());
    }
}
