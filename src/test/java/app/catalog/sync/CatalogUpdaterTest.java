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

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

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
        locator.getNewspaperProvider().insertNewspaper(db, 7, "1001", true, 0);
        locator.getNewspaperProvider().insertNewspaper(db, 7, "1002", true, 1);
        locator.getNewspaperProvider().insertNewspaper(db, 8, "2001", true, 0);
        Service service = new Service();
        service.id = 7;
        updater = new CatalogUpdater(service);
    }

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

        updater.saveItems(Arrays.asList(dated, undated));

        Cursor cursor = db.rawQuery("SELECT date_latest, layout_version FROM newspapers WHERE service_id=7 ORDER BY cid", null);
        cursor.moveToFirst();
        assertEquals(2000, cursor.getLong(0));
        assertEquals(3, cursor.getInt(1));
        cursor.moveToNext();
        assertTrue(cursor.isNull(0));
        cursor.close();
        assertTrue(locator.getUserSettings().preferences.getLong("ItemsUpdateDate_7", 0) > 0);
    }

    @Test
    public void clearAskedDuringAnUpdateRunsWhenItEnds() {
        updater.updating = true;
        updater.clearCatalog();
        assertTrue(updater.clearPending);
        assertEquals(2, count("service_id=7"));

        new UpdateErrorConsumer(updater).accept(new IOException("offline"));

        assertFalse(updater.updating);
        assertFalse(updater.clearPending);
        assertEquals(0, count("service_id=7"));
        assertEquals(1, count("service_id=8"));
    }
}
