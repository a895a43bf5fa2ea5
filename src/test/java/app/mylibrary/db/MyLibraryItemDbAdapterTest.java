/*
 * Round-trips one library item through the database. MyLibraryItemDbAdapter.insertItem writes it
 * and returns a positive row id, and updateState rewrites its status flags. The library held by
 * ServiceLocator then reads it back by issue id with its title, page total, flags, comment
 * setting, publication type and pending ids.
 */
package app.mylibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLibraryItemDbAdapterTest {

    @Test
    public void savedItemIsLoadedBackByTheLibraryWithItsStateAndFlags() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = "abcd2020050100000003001001";
        item.title = "Morning Post";
        item.pageTotal = 24;
        item.columnCount = 1200;
        item.pageCount = 1800;
        item.commentsDisabled = true;
        item.publicationType = Publication.PublicationType.Magazine;
        // 0x10 | 0x4 is 0x14 (20). The update below adds 0x1, giving 0x15 (21), so the loaded
        // value shows that the update, not the insert, is what was read.
        item.statusFlags.set(0x10 | 0x4);
        item.pendingIds.add("http://127.0.0.1/license/1");
        item.pendingIds.add("http://127.0.0.1/license/2");
        item.rowId = MyLibraryItemDbAdapter.insertItem(item);
        assertTrue(item.rowId > 0);
        assertTrue(MyLibraryItemDbAdapter.updateState(item.rowId, 0x10 | 0x4 | 0x1));

        // The id is looked up in upper case although it was saved in lower case, and the loaded
        // item must still be found.
        MyLibraryItem loaded = locator.getLibrary().findByCid("ABCD2020050100000003001001");

        assertNotNull(loaded);
        assertEquals(item.rowId, loaded.rowId);
        assertEquals("Morning Post", loaded.getTitle());
        assertEquals(24, loaded.getPageCountTotal());
        assertEquals(0x10 | 0x4 | 0x1, loaded.getStatusFlags());
        assertTrue(loaded.commentsDisabled);
        assertEquals(Publication.PublicationType.Magazine, loaded.publicationType);
        assertEquals(item.pendingIds, loaded.pendingIds);
        // The item never set a version, yet the loaded one must report 3.
        assertEquals(3, loaded.getIssueVersion());
    }
}
