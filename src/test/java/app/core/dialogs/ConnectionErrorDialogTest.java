/*
 * Checks the retry button of ConnectionErrorDialog: while no network is active, retry shows the
 * error again and does not confirm; once a network is back, retry confirms without showing another
 * error. Connectivity is switched through Robolectric's shadow ConnectivityManager, and the main
 * looper is idled after each click so posted work runs before the counters are read.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionErrorDialogTest {

    @Test
    public void retryShowsTheErrorAgainWhileOfflineAndConfirmsOnceOnline() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is kept here so it can be restored later; setting null next
        // makes the device look offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);

        ConnectionErrorDialog dialog = new ConnectionErrorDialog(
                new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light));
        int[] shown = {0};
        boolean[] confirmed = {false};
        dialog.dialogListener = () -> shown[0]++;
        dialog.confirmListener = () -> confirmed[0] = true;

        dialog.showErrorDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Two shows so far: one from showErrorDialog itself and one from the retry that still
        // found no network.
        assertEquals(2, shown[0]);
        assertFalse(confirmed[0]);

        Shadows.shadowOf(manager).setActiveNetworkInfo(network);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Still 2 after the second retry: with the network back, retry reaches the confirm
        // listener instead of showing the error again.
        assertEquals(2, shown[0]);
        assertTrue(confirmed[0]);
    }
}
