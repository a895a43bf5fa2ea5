/*
 * Checks MyLibraryStatsDbAdapter against rows written straight into the my_library_stats table.
 * getOpenTime must parse the stored open_time text back to a Date at minute precision and give
 * null for an unknown issue. deleteStatistics must remove a row only when its reported column is
 * 1.
 */
package app.mylibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLibraryStatsDbAdapterTest {

    /**
     * Bypasses the adapter so that reads and deletes are tested against known column values;
     * reported is stored exactly as passed.
     */
    private static void insert(SQLiteDatabase db, String issueId, String openTime, int reported) {
        ContentValues values = new ContentValues();
        values.put("issue_id", issueId);
        values.put("open_time", openTime);
        values.put("reported", reported);
        db.insert("my_library_stats", null, values);
    }

    @Test
    public void openTimeIsReadAtMinutePrecisionAndOnlyReportedRowsAreDeleted() throws Exception {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        SQLiteDatabase db = locator.databaseHelper.getDatabase();
        insert(db, "reported-issue", "2020-05-01 14:30", 1);
        insert(db, "pending-issue", "2020-05-02 09:15", 0);

        // The expected Date comes from the same yyyy-MM-dd HH:mm pattern in the default time zone,
        // so it matches only if getOpenTime reads the text the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2020-05-01 14:30"),
                MyLibraryStatsDbAdapter.getOpenTime("reported-issue"));
        assertNull(MyLibraryStatsDbAdapter.getOpenTime("unknown-issue"));

        MyLibraryStatsDbAdapter.deleteStatistics("reported-issue");
        // Deletion is asked for both rows, but only the one with reported = 1 must go. The other
        // must still read back its time.
        MyLibraryStatsDbAdapter.deleteStatistics("pending-issue");
        assertNull(MyLibraryStatsDbAdapter.getOpenTime("reported-issue"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2020-05-02 09:15"),
                MyLibraryStatsDbAdapter.getOpenTime("pending-issue"));
    }
}
