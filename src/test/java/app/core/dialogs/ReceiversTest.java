/*
 * Checks two broadcast receivers through Robolectric. A connectivity broadcast makes NewsApi push
 * the active network's connected state to connectivitySubject. An explicit broadcast to
 * ResetReceiver clears both BuildFlags download flags. Each broadcast is delivered by idling the
 * main looper before the assertions.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.features.NewsApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReceiversTest {

    @Test
    public void connectivityBroadcastPushesTheCurrentNetworkState() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the connectivity handling that the broadcasts below reach.
        NewsApi.initialize(app);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The shadow sets which network the receiver reads, disconnected Wi-Fi first; the second
        // broadcast reads connected Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the queued broadcast, so the subject's value is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, NewsApi.connectivitySubject.getValue());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, NewsApi.connectivitySubject.getValue());
    }

    @Test
    public void resetBroadcastTurnsTheDownloadFlagsOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags start true, so finding them false proves the receiver turned them off.
        BuildFlags.autoDownloadEnabled = true;
        BuildFlags.autoDownloadReady = true;

        // An explicit intent naming ResetReceiver, so only that receiver gets it.
        app.sendBroadcast(new Intent(app, ResetReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(BuildFlags.autoDownloadEnabled);
        assertFalse(BuildFlags.autoDownloadReady);
    }
}
