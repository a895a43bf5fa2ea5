/*
 * Starts the app with Ann signed in, opens the accounts screen through the navigator, then the
 * first account's details and their change-password form. It fills the three fields and confirms.
 * A login presenter from the authorization component then logs in with the new password, and the
 * test passes once the presenter holds a service.
 */
package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.BaseAdapter;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.service.registration.LoginPresenter;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The account details' password row opens the change-password form, which asks for the current password (each field
 * named by its hint); the changed password then signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordControllerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void changedPasswordSignsIn() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // Pushes the accounts screen onto the main router; idling the looper runs the push so that
        // it is on top.
        ServiceLocator.getInstance().getNavigator().showAccount(main.getRouter(), null);
        ShadowLooper.idleMainLooper();
        AccountsController accounts = (AccountsController) LaunchedApp.top(main.getRouter());
        AccountsFragment list = accounts.mainController;
        ((BaseAdapter) list.listView.getAdapter()).getView(0, null, list.listView).performClick();
        ShadowLooper.idleMainLooper();
        View passwordRow = accounts.topController().getView().findViewById(R.id.password_action_view);
        // The password row gets its listener after the details load, so the click waits for it.
        StandInRule.await(passwordRow::hasOnClickListeners);
        passwordRow.performClick();
        ShadowLooper.idleMainLooper();

        // After the click, the form's controller is on top of the main router.
        ChangePasswordView form = ((ChangePasswordController) LaunchedApp.top(main.getRouter())).changePasswordView;
        assertEquals(View.VISIBLE, form.currentPasswordLayout.getVisibility());
        // each field says what goes in it
        assertEquals(form.getContext().getString(R.string.password_current), form.currentPasswordLayout.getHint().toString());
        assertEquals(form.getContext().getString(R.string.password_new), form.passwordLayout.getHint().toString());
        assertEquals(form.getContext().getString(R.string.password_confirm), form.confirmLayout.getHint().toString());
        form.currentPasswordLayout.getEditText().setText("secret");
        form.passwordLayout.getEditText().setText("secret2");
        form.confirmLayout.getEditText().setText("secret2");
        form.confirmButton.performClick();
        // Waits for the change task's completed flag so that the login below meets the stored new
        // password.
        StandInRule.await(() -> form.passwordChangeTask.completed);

        LoginPresenter presenter = ServiceLocator.getInstance().getAuthorizationComponent().createLoginPresenter((android.app.Activity) main);
        presenter.login("ann@example.com", "secret2", "My Phone");
        // The login result arrives later; presenter.service stays null until a login succeeds.
        StandInRule.await(() -> presenter.service != null);
        assertNotNull(presenter.service);
    }
}
