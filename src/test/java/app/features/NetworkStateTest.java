/*
 * Initializes NewsApi with the application and subscribes to its connectivity observer. It then
 * clears the active network in the shadow ConnectivityManager and hands a connectivity broadcast
 * straight to NetworkStateReceiver. Exactly one false must reach the observer.
 */
package app.features;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.core.dialogs.NetworkStateReceiver;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkStateTest {

    @Test
    public void connectivityBroadcastReachesObservers() {
        Context context = RuntimeEnvironment.getApplication();
        NewsApi.initialize(context);
        List<Boolean> states = new ArrayList<>();
        Disposable disposable = NewsApi.observeConnectivity(states::add);
        // Whatever observeConnectivity delivers on subscribing is discarded, so only the value
        // caused by the broadcast is counted.
        states.clear();

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network is how the test puts the device offline.
        Shadows.shadowOf(manager).setActiveNetworkInfo(null);
        // The receiver is called directly and the assertions follow at once, so the value must be
        // delivered within onReceive itself.
        new NetworkStateReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(1, states.size());
        assertEquals(Boolean.FALSE, states.get(0));
        disposable.dispose();
    }
}
