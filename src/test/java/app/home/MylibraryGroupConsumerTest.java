/*
 * Checks that MylibraryGroupConsumer drives a NewspaperDownloadProgress bar from the library item
 * inside each LibraryGroupItem it accepts, feeding the same item in again after each change.
 */
package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.library.sync.MyLibraryItem;
import app.mylibrary.LibraryGroupItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MylibraryGroupConsumerTest {

    @Test
    public void theBarFollowsTheGroupsIssueThroughItsDownload() {
        NewspaperDownloadProgress bar = new NewspaperDownloadProgress(RuntimeEnvironment.getApplication(), null);
        MylibraryGroupConsumer consumer = new MylibraryGroupConsumer(bar);
        MyLibraryItem item = new MyLibraryItem();

        // A group with no item hides the bar.
        consumer.accept(new LibraryGroupItem(null));
        assertEquals(View.GONE, bar.getVisibility());

        // With flag value 2 and progress 40, the bar shows and reads the item's progress.
        item.statusFlags.set(2);
        item.progress.set(40);
        consumer.accept(new LibraryGroupItem(item));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        // Switching the flags to 1 makes the bar read 100 even though the item's progress is still
        // 40.
        item.statusFlags.set(1);
        consumer.accept(new LibraryGroupItem(item));
        assertEquals(100, bar.getProgress());
    }
}
