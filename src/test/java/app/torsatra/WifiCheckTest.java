/*
 * Sets up the locator and NewsApi before each test. The test then turns on the Wi-Fi-only download
 * setting, removes the active network, and asks a reader activity to run a download through its
 * Wi-Fi check. The action must wait behind a dialog. It must run, with the item marked as allowed,
 * only after the dialog's positive button is pressed.
 */
package app.torsatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.library.sync.MyLibraryItem;

/** Off Wi-Fi with Wi-Fi-only downloads, an issue is fetched only after the user agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiCheckTest {

    /**
     * A concrete reader activity whose theme is set before super.onCreate, since AppCompat needs
     * an AppCompat theme by then.
     */
    public static class ReaderActivity extends BaseReaderActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.create(context, new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(context);
    }

    @Test
    public void mobileDownloadRunsOnlyAfterYes() {
        Context context = RuntimeEnvironment.getApplication();
        // Turns on the setting stored under "data_access_wifi" before the check runs.
        ServiceLocator.getInstance().getUserSettings().preferences.edit().putBoolean("data_access_wifi", true).apply();
        // A null active network leaves the check no Wi-Fi connection to find.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(NewsApi.isMobileDataAllowed());

        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        MyLibraryItem item = new MyLibraryItem();
        AtomicBoolean ran = new AtomicBoolean();
        // The check must defer the action while its dialog is showing, so the action has not run
        // yet.
        activity.runWithWifiCheck(() -> ran.set(true), item);
        assertFalse(ran.get());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the button posts to the main looper before the action and the flag
        // are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran.get());
        assertTrue(item.downloadAllowed);
    }
}
