/*
 * Checks that RecentOrdersInserter.apply replaces every recent order of service 7 in the
 * my_library_recent_orders table. It also checks that a batch which cannot be stored leaves the
 * earlier rows as they were. Results are read back as the stored CIDs joined in sorted order.
 */
package app.catalog.sync;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecentOrdersInserterTest {

    /**
     * Every order belongs to service 7, the service the inserter is built for.
     */
    private static RecentOrder order(String cid, Date date) {
        RecentOrder order = new RecentOrder();
        order.serviceId = 7;
        order.cid = cid;
        order.issueDate = date;
        return order;
    }

    @Test
    public void theServicesOrdersAreReplacedAndAFailingBatchLeavesTheOldOnes() throws Exception {
        // ServiceLocator.create builds the database the inserter writes to.
        SQLiteDatabase db = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot())).databaseHelper.getDatabase();
        Service service = new Service();
        service.id = 7;
        RecentOrdersInserter inserter = new RecentOrdersInserter(service);

        inserter.apply(Arrays.asList(order("a", new Date(1000)), order("b", new Date(2000))));
        inserter.apply(Collections.singletonList(order("c", new Date(3000))));
        // After the second apply only c is left, so a and b were deleted rather than kept beside
        // it.
        assertEquals("c", cids(db));

        inserter.apply(Arrays.asList(order("d", new Date(4000)), order("e", null)));
        // Order e has no issue date, and d was not stored either. The batch is applied whole or
        // not at all.
        assertEquals("c", cids(db));
    }

    private static String cids(SQLiteDatabase db) {
        StringBuilder cids = new StringBuilder();
        try (Cursor cursor = db.rawQuery("SELECT CID FROM my_library_recent_orders ORDER BY CID", null)) {
            while (cursor.moveToNext()) {
                cids.append(cursor.getString(0));
            }
        }
        return cids.toString();
    }
}
