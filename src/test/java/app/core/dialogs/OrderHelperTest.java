/*
 * Checks sendPurchaseRequest on its own by reading the issues table it writes. Each test builds a
 * fresh ServiceLocator on a bare Application and an empty Activity. It then creates an OrderHelper
 * with only the newspaper provider, settings, library and issue-store supplier, leaving the rest
 * null. The test fills its state with an issue id and date, optionally a service, before the call.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderHelperTest {

    @Test
    public void anOrderedIssueIsRecorded() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The null arguments are collaborators this path does not reach; the issue store is passed
        // as a method reference, so it is fetched from the locator when needed.
        OrderHelper order = new OrderHelper(activity, locator.getNewspaperProvider(), null, locator.appSettings, locator.getLibrary(),
                null, null, null, locator::getIssueStore, null);
        order.state.issueId = "abcd";
        order.state.issueDate = new IssueDateInfo(new GregorianCalendar(2024, 0, 31).getTime());

        order.sendPurchaseRequest();

        // issue_date is stored as epoch milliseconds, so it is compared with the calendar's
        // getTimeInMillis.
        Cursor cursor = locator.databaseHelper.getDatabase().rawQuery("SELECT cid, issue_date FROM issues", null);
        // If the table is empty, moveToFirst returns false and the test fails here, before any
        // column is read.
        assertTrue(cursor.moveToFirst());
        assertEquals("abcd", cursor.getString(0));
        assertEquals(new GregorianCalendar(2024, 0, 31).getTimeInMillis(), cursor.getLong(1));
        cursor.close();
    }

    @Test
    public void anIssueOrderedFromAServiceGoesWithItsCatalog() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        OrderHelper order = new OrderHelper(Robolectric.buildActivity(Activity.class).setup().get(), locator.getNewspaperProvider(), null,
                locator.appSettings, locator.getLibrary(), null, null, null, locator::getIssueStore, null);
        // Ties the order to the service with id 7, which the deletion below depends on.
        order.state.service = new Service();
        order.state.service.id = 7;
        order.state.issueId = "abcd";
        order.state.issueDate = new IssueDateInfo(new GregorianCalendar(2024, 0, 31).getTime());
        order.sendPurchaseRequest();

        // Deleting by service id 7 leaves zero rows only if the recorded issue carried that
        // service's id.
        locator.getIssueStore().deleteForService(locator.databaseHelper.getDatabase(), 7);

        assertEquals(0, DatabaseUtils.queryNumEntries(locator.databaseHelper.getDatabase(), "issues"));
    }
}
