package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.auth.authorization.AuthorizationFragment;
import app.auth.authorization.EmailConsentDialog;
import app.di.ServiceLocator;
import app.fragments.webviewer.DialogWrapperController;
import app.home.MoreController;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * Creating an account from the running app: More tab -> sign-in screen -> sign-up opens the registration screen;
 * its form (e-mail, password) creates the account at the service and the app is signed in to it; the "account
 * created" dialog's OK opens the landing page, under the e-mail consent, whose Continue ends the sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void registrationSignsInToTheNewAccount() throws Exception {
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        activity.findViewById(R.id.tab_more).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MoreController more = (MoreController) LaunchedApp.top(main.getRouter());
        more.getView().findViewById(R.id.sign_in_button).performClick();
        ShadowLooper.idleMainLooper();
        AuthorizationFragment signIn = (AuthorizationFragment) ((DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController();

        signIn.getView().findViewById(R.id.authorization_btn_signup).performClick();
        ShadowLooper.idleMainLooper();
        CreateAccountController screen = (CreateAccountController) ((DialogWrapperController) LaunchedApp.top(signIn.getDialogRouter())).getCurrentController();
        ((EditText) screen.getView().findViewById(R.id.user_email)).setText("new@example.com");
        ((EditText) screen.getView().findViewById(R.id.user_pwd)).setText("fresh-pass1");
        screen.getView().findViewById(R.id.create_account_button).performClick();
        StandInRule.await(() -> {
            Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            return current != null && current.isSignedIn();
        });

        Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertTrue(current.isSignedIn());
        assertEquals(current.userName + " " + current.accountName, "new@example.com", current.logonName);

        // the "account created" dialog's OK opens the landing page: with none set, the local store
        String created = activity.getString(R.string.account_created);
        StandInRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && created.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the e-mail consent shows over the landing; its Continue ends the sign-up, leaving the landing over More
        DialogWrapperController consent = (DialogWrapperController) LaunchedApp.top(main.getDialogRouter());
        assertTrue(consent.getCurrentController() instanceof EmailConsentDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        consent.getCurrentController().getView().findViewById(R.id.btn_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, main.getDialogRouter().getBackstackSize());
        assertEquals(ServiceLocator.getInstance().getNavigator().getLocalStoreClass(), LaunchedApp.top(main.getRouter()).getClass());
        assertEquals(more, main.getRouter().getBackstack().get(main.getRouter().getBackstackSize() - 2).controller());
        // what is drawn: the landing, opaque, with More's page no longer attached beneath it
        assertFalse(more.getView() != null && more.getView().isAttachedToWindow());
        Drawable landing = LaunchedApp.top(main.getRouter()).getView().getBackground();
        assertTrue(String.valueOf(landing), landing instanceof ColorDrawable && ((ColorDrawable) landing).getAlpha() == 255);
    }
}
