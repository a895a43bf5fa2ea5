package app.catalog.issues;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.catalog.sync.Publication;
import app.ixnotor.service.OrderCreator;
import app.ixnotor.service.SubscriptionManager;
import app.ixnotor.service.SubscriptionStore;
import app.standin.StandInRule;
import app.xml.ShadowXml;
import io.reactivex.Single;

/** The onboarding list's subscribed titles: the catalog's titles the account subscribes to on the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowXml.class)
public class SubscribedTitlesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theGateLoadsTheSubscribedTitles() throws Exception {
        Service service = standIn.signIn("reader@example.com");
        // These static fields are assigned before createOrder runs.
        SubscriptionManager.subscriptionStore = new SubscriptionStore(standIn.locator.databaseHelper);
        SubscriptionManager.serviceRegistry = standIn.locator.getServiceManager();
        SubscriptionManager.accountPreferences = standIn.locator.getUserSettings();
        // Only 1001 is ordered; 1002 is in the catalog without a subscription, so it is the title
        // the gate must leave out.
        new OrderCreator().createOrder("1001", false, service);
        for (String cid : new String[]{"1001", "1002"}) {
            ContentValues values = new ContentValues();
            values.put("service_id", service.id);
            values.put("cid", cid);
            values.put("title", cid);
            values.put("visible", 1);
            standIn.locator.databaseHelper.getDatabase().insert("newspapers", null, values);
        }

        // The new ArrayList is the list the gate can return in place of a query; with false the
        // gate runs the loader.
        Object titles = new SubscriptionGate<>(new ServiceCatalogLoader(), new ArrayList<>(), service).apply(false);

        // Unchecked cast of apply's Object result to a Single of publications.
        List<Publication> publications = ((Single<List<Publication>>) titles).blockingGet();
        assertEquals(1, publications.size());
        assertEquals("1001", publications.get(0).cid);
    }
}
