/*
 * Checks CatalogUpdater against a real database built by ServiceLocator. Some tests call
 * saveItems, clearCatalog and the error path directly on an updater held offline. Others run a
 * whole update of service 9 over a connected network against a server started with ServiceStandIn.
 * setUp seeds rows for services 7 and 8, so each check can show that only the updater's own
 * service changes. Tests that run an update must give the constructor a registered service,
 * because constructing the updater starts an update.
 */
package app.catalog.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.account.rpc.HttpRequestHelper;
import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.standin.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogUpdaterTest {
    private ServiceLocator locator;
    private SQLiteDatabase db;
    private CatalogUpdater updater;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // offline, so the updater's own first update only waits to retry
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        locator = ServiceLocator.create(app, new FrameworkHolder(new EmptyAdSlot()));
        db = locator.databaseHelper.getDatabase();
        // Service 7 gets cids 1001 and 1002, and service 8 gets 2001. Service 8's row is what a
        // clear of service 7 must leave in place.
        locator.getNewspaperProvider().insertNewspaper(db, 7, "1001", true, 0);
        locator.getNewspaperProvider().insertNewspaper(db, 7, "1002", true, 1);
        locator.getNewspaperProvider().insertNewspaper(db, 8, "2001", true, 0);
        Service service = new Service();
        service.id = 7;
        updater = new CatalogUpdater(service);
    }

    /**
     * Counts rows of the newspapers table that match a SQL where clause. For example, service_id=7
     * gives 2 right after setUp.
     */
    private long count(String selection) {
        return DatabaseUtils.queryNumEntries(db, "newspapers", selection);
    }

    @Test
    public void latestIssuesAreStoredOnlyWithBothDates() {
        Publication dated = new Publication();
        dated.cid = "1001";
        dated.latestDate = new Date(2000);
        dated.activatedDate = new Date(1000);
        dated.layoutVersion = 3;
        Publication undated = new Publication();
        undated.cid = "1002";
        undated.latestDate = new Date(5000);

        // Only dated has an activation date. So only its row takes the latest date (2000 ms) and
        // layout version 3, and undated's row keeps date_latest null even though its latestDate is
        // set.
        updater.saveItems(Arrays.asList(dated, undated));

        Cursor cursor = db.rawQuery("SELECT date_latest, layout_version FROM newspapers WHERE service_id=7 ORDER BY cid", null);
        cursor.moveToFirst();
        assertEquals(2000, cursor.getLong(0));
        assertEquals(3, cursor.getInt(1));
        cursor.moveToNext();
        assertTrue(cursor.isNull(0));
        cursor.close();
        // The items update time is stored under a key ending in the service id, here 7.
        assertTrue(locator.getUserSettings().preferences.getLong("ItemsUpdateDate_7", 0) > 0);
    }

    @Test
    public void clearAskedDuringAnUpdateRunsWhenItEnds() {
        // Setting the flag by hand makes the updater look busy, so clearCatalog only records the
        // request: clearPending is set and both service 7 rows remain.
        updater.updating = true;
        updater.clearCatalog();
        assertTrue(updater.clearPending);
        assertEquals(2, count("service_id=7"));

        // An update that fails with an IOException ends the update, and ending runs the deferred
        // clear. Service 7 loses both rows, and service 8 keeps its one row.
        new UpdateErrorConsumer(updater).accept(new IOException("offline"));

        assertFalse(updater.updating);
        assertFalse(updater.clearPending);
        assertEquals(0, count("service_id=7"));
        assertEquals(1, count("service_id=8"));
    }

    /** Runs one whole update of service 9 against the stand-in server. */
    private void update(ServiceStandIn server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A connected Wi-Fi network lets the constructor's update go ahead, instead of waiting to
        // retry as it does offline in setUp.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NewsApi.initialize(app);
        HttpRequestHelper.isInstantApp = false;
        Service service = new Service();
        service.id = 9;
        service.serverUrl = server.getBaseUrl();
        // Registers a device without authentication. The activation number from the response is
        // set on the service before the updater is constructed.
        HttpRequestHelper registration = new HttpRequestHelper("register-device", false, true);
        registration.authEnabled = false;
        registration.extraXml = "<device-id>catalog-test</device-id>";
        registration.executeRequest(service, null, 30000);
        service.activationNumber = registration.response.getChild("activation-number").text;

        CatalogUpdater updater = new CatalogUpdater(service);
        // Polls every 100 ms for at most 300 rounds, about 30 seconds. If the update is still
        // running after that, the assert below fails.
        for (int i = 0; i < 300 && updater.updating; i++) {
            Thread.sleep(100);
        }
        assertFalse(updater.updating);
    }

    @Test
    public void updateStoresTheServicesCatalogAndLatestIssues() throws Exception {
        ServiceStandIn server = ServiceStandIn.start(0);
        try {
            update(server);

            // Three of service 9's newspapers end up with both dates set, and the catalogue update
            // time is kept per service, like the items update time.
            assertEquals(3, count("service_id=9 AND date_latest IS NOT NULL AND date_activated IS NOT NULL"));
            assertTrue(locator.getUserSettings().preferences.getLong("CatalogUpdateDate_9", 0) > 0);
        } finally {
            // Stopping the server in finally frees it even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void customCatalogStoresTheServicesSectionsAndCategories() throws Exception {
        // Turning the custom catalogue on means the update must also store the service's sections
        // and categories.
        locator.getAppConfiguration().customCatalog.enabled = true;
        ServiceStandIn server = ServiceStandIn.start(0);
        try {
            update(server);

            // the sections come first, the categories after them
            Cursor cursor = db.rawQuery("SELECT name FROM categories WHERE service_id=9 ORDER BY category_order, name", null);
            StringBuilder names = new StringBuilder();
            while (cursor.moveToNext()) {
                names.append(cursor.getString(0)).append(';');
            }
            cursor.close();
            // Ordering by name alone would put Local today before News today. Here News today
            // comes first, so category_order also differs between the two sections.
            assertEquals("News today;Local today;News;Local;", names.toString());
            // Exactly two of service 9's newspapers are linked to the Local today section.
            assertEquals(2, DatabaseUtils.queryNumEntries(db, "category_newspapers", "service_id=9 AND category_name='Local today'"));
        } finally {
            server.stop();
        }
    }
}
