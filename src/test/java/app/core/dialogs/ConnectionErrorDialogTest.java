package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;

/** The connection error dialog: retry re-checks the network, cancel tells the caller once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionErrorDialogTest {
    private Activity activity;
    private final int[] calls = new int[3]; // confirm, cancel, shown

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        ServiceLocator.create(activity.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(activity.getApplication());
    }

    private ConnectionErrorDialog dialog() {
        ConnectionErrorDialog d = new ConnectionErrorDialog(activity);
        d.confirmListener = () -> calls[0]++;
        d.cancelListener = () -> calls[1]++;
        d.dialogListener = () -> calls[2]++;
        return d;
    }

    @Test
    public void retryWithNetworkConfirmsAndCancelIsToldOnce() {
        dialog().showErrorDialog();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, calls[2]);
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, calls[0]);
        assertFalse(shown.isShowing());

        dialog().showErrorDialog();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        second.cancel();
        assertEquals(1, calls[1]);
    }

    @Test
    public void hiddenConnectionErrorsShowNothing() {
        ServiceLocator.getInstance().getAppConfiguration().appMode.hideConnectionErrors = true;
        ShadowDialog.reset();
        dialog().showErrorDialog();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, calls[2]);
    }
}
