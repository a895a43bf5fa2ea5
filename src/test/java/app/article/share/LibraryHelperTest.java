/*
 * Exercises LibraryHelper on an app whose database, context and library come from StandInRule's
 * locator. One test seeds the newspapers table and reads the per-tab counts that filterList builds
 * for a root filter. The other two place issue files under the app's files directory and run
 * cleanOldIssueFiles to see which files survive. The helper is given no rows or items directly, so
 * each test fills the locator's database or library before calling it.
 */
package app.article.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.catalog.sync.Publication;
import app.core.dialogs.Holder;
import app.library.sync.ArticlePrintingDisabledListener;
import app.library.sync.MyLibraryItem;
import app.shared.android.core.filters.TopLevelFilter;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryHelperTest {
    /**
     * JUnit builds a new instance, and so a new rule, for each test method; the rule supplies the
     * signed-in service, the database helper, the context and the library used below.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Adds one visible row for service 1. The type column stores the enum's ordinal, so reordering
     * PublicationType would change what stored rows mean.
     */
    private void insert(SQLiteDatabase db, String cid, Publication.PublicationType type, String country) {
        ContentValues values = new ContentValues();
        values.put("service_id", 1);
        values.put("cid", cid);
        values.put("visible", 1);
        values.put("type", type.ordinal());
        values.put("country_iso_code", country);
        db.insert("newspapers", null, values);
    }

    @Test
    public void catalogTabsCountTheTitlesOfEachTypeAndOfTheAccountsCountry() {
        Service service = standIn.signIn("ann");
        SQLiteDatabase db = standIn.locator.databaseHelper.getDatabase();
        // Two newspapers and one magazine, two of them in the US. The expected counts follow:
        // newspapers 2 (1001, 1002), magazines 1 (2001), country.us 2 (1001, 2001), so the country
        // tab counts across types.
        insert(db, "1001", Publication.PublicationType.Newspaper, "us");
        insert(db, "1002", Publication.PublicationType.Newspaper, "ca");
        insert(db, "2001", Publication.PublicationType.Magazine, "us");
        NewspaperFilter root = new NewspaperFilter(NewspaperFilter.Mode.All);
        root.setService(service);

        Map<String, Integer> counts = new HashMap<>();
        // Keys each tab by its filter id; a repeated id would overwrite an earlier count and
        // shrink the size checked at the end.
        for (TopLevelFilter tab : LibraryHelper.filterList(true, root)) {
            counts.put(tab.filter.getId(), tab.count);
        }

        assertEquals(Integer.valueOf(2), counts.get("newspapers"));
        assertEquals(Integer.valueOf(1), counts.get("magazines"));
        // the stand-in's profile of the account gives its country
        assertEquals(Integer.valueOf(2), counts.get("country.us"));
        // and the books' tab: this edition has books, and the signed-in account's access token is its content token
        assertTrue(counts.containsKey("books"));
        // Four tabs in all: newspapers, magazines, the country tab and books. Any extra tab fails
        // this even when the counts above are right.
        assertEquals(4, counts.size());
    }

    @Test
    public void anIssueNotOpenedForAWeekKeepsOnlyItsThumbnails() throws Exception {
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = "abcd20240131";
        // Opened 8 days ago: 8 × 24 × 3600 × 1000 = 691,200,000 ms, computed as a long, which is
        // past the one-week age the test name sets.
        item.openedDate = new Date(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        item.storageDir = new File(standIn.locator.context.getFilesDir(), "issues/abcd20240131");
        File page = new File(item.storageDir, "pages/1.jpg");
        page.getParentFile().mkdirs();
        // Opening and closing a stream creates an empty file; only the file's existence matters,
        // not its content.
        new FileOutputStream(page).close();
        File thumbnail = new File(item.storageDir, "thumbnail/1.jpg");
        thumbnail.getParentFile().mkdirs();
        new FileOutputStream(thumbnail).close();
        // Replaces the library's item list so the cleanup sees only this issue.
        standIn.locator.getLibrary().items = new ArrayList<>();
        standIn.locator.getLibrary().items.add(item);

        LibraryHelper.cleanOldIssueFiles();

        // The full page is removed while the thumbnail folder is kept.
        assertFalse(page.exists());
        assertTrue(thumbnail.exists());
    }

    /** The library's article-printing-disabled flag is no deletion: the cleanup keeps a recent issue's files. */
    @Test
    public void anIssueWithArticlePrintingDisabledKeepsItsFiles() throws Exception {
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = "abcd20240201";
        // Opened now, so age alone gives the cleanup no reason to remove anything.
        item.openedDate = new Date();
        item.storageDir = new File(standIn.locator.context.getFilesDir(), "issues/abcd20240201");
        File page = new File(item.storageDir, "pages/1.jpg");
        page.getParentFile().mkdirs();
        new FileOutputStream(page).close();
        // Ends the listener with "1" on a Holder wrapping the item, which sets the item's
        // article-printing-disabled state; this happens before the item joins the library.
        new ArticlePrintingDisabledListener(null, new Holder<>(item)).end("1");
        standIn.locator.getLibrary().items = new ArrayList<>();
        standIn.locator.getLibrary().items.add(item);

        LibraryHelper.cleanOldIssueFiles();

        assertTrue(page.exists());
    }
}
