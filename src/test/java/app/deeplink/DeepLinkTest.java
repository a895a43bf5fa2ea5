package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.account.rpc.HttpRequestHelper;
import app.home.OrderController;
import app.standin.ServiceStandIn;

/**
 * A deep link as the program joins it: a link opened while the app runs reaches Main.onNewIntent, the
 * DeepLinkHandler turns an order link into the new-order screen of its title, on the dialog router.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    ServiceStandIn server;

    @Before
    public void startService() throws Exception {
        server = ServiceStandIn.start(0);
        HttpRequestHelper.serverUrls.put("Productive", server.getBaseUrl());
    }

    @After
    public void stopService() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void anOrderLinkOpensTheTitlesNewOrderScreen() throws Exception {
        ActivityController<Main> app = Robolectric.buildActivity(Main.class).setup();
        View navigationBar = app.get().findViewById(R.id.navigation_bar_container);
        await(() -> navigationBar.getVisibility() == View.VISIBLE);

        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://link/order?cid=1002")));
        Router dialogs = app.get().getDialogRouter();
        await(() -> dialogs.getBackstackSize() > 0
                && dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller() instanceof OrderController);
        OrderController order = (OrderController) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        assertEquals("1002", order.cid);
    }
}
