package app.account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.stlouis.android.hc.R;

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

/**
 * The accounts screen in the running app (the navigator's account page): it lists the signed-in account and an
 * add-account row; the account opens its details, whose sign-out, once confirmed, signs the account out of the
 * service and leaves the device's own service in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsControllerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void listsTheAccountAndSignsItOut() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        ServiceLocator.getInstance().getNavigator().showAccount(main.getRouter(), null);
        ShadowLooper.idleMainLooper();
        AccountsController accounts = (AccountsController) LaunchedApp.top(main.getRouter());
        AccountsFragment list = accounts.mainController;

        assertEquals(2, list.items.size());
        assertEquals(app.service, list.items.get(0).service);
        assertEquals("ann@example.com", rowText(list, 0, R.id.count));
        assertEquals(((android.app.Activity) main).getString(R.string.add_account), rowText(list, 1, com.facebook.core.R.id.title));

        row(list, 0).performClick();
        ShadowLooper.idleMainLooper();
        AccountDetailsFragment details = (AccountDetailsFragment) accounts.topController();
        details.getView().findViewById(R.id.sign_out_block).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> accounts.topController() == list && list.items.get(0).service != app.service);

        assertEquals(list, accounts.topController());
        assertTrue(list.items.get(0).service.isDeviceAccount());
        assertFalse(ServiceLocator.getInstance().getServiceManager().getCurrentService().isSignedIn());
    }

    private static View row(AccountsFragment list, int position) {
        return ((BaseAdapter) list.listView.getAdapter()).getView(position, null, list.listView);
    }

    private static String rowText(AccountsFragment list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
