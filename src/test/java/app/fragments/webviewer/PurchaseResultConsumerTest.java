package app.fragments.webviewer;

import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.core.events.PurchaseEvent;
import app.events.EventBus;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A purchase completed while the issue's payment options are open: the screen loads the issue and its products again. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseResultConsumerTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void purchaseEventReloadsTheProducts() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("issue-date", "20240131");
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", new GetIssuesResponse(properties, null, null, app.service, false, true, false, "test"));
        PaymentOptionsFragment options = new PaymentOptionsFragment(args);
        main.getRouter().pushController(RouterTransaction.with(options));
        StandInRule.await(() -> options.groups != null);
        options.groups = null;

        EventBus.instance.subject.onNext(new PurchaseEvent());
        StandInRule.await(() -> options.groups != null);
        assertNotNull(options.groups);
    }
}
