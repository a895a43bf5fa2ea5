package app.catalog.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.home.MyLibraryController;
import app.ixnotor.service.OrderCreator;
import app.library.sync.MyLibraryItem;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * My Library's edit mode as the program joins it: two ordered issues listed newest first; a long press on a
 * cover enters edit mode with that issue selected (on a phone the edit bar's count and buttons all on the screen, the
 * count and the enabled icons drawn readable on the bar), the
 * toolbar's lock keeps it (prevent_cleanup), and select all + delete removes only the issue not kept.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryEditModeTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void longPressSelectsKeepLocksAndDeleteDropsTheRest() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());
        new OrderCreator().createOrder("1002", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());

        // the free issue's download ends first (all its parts held, the download threads idle; the paid 1002 is not
        // activated): its pages are checked below. isFullyDownloaded was no such end: it holds before the download starts
        StandInRule.await(() -> downloadEnded(downloads));
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MyLibraryController library = (MyLibraryController) LaunchedApp.top(((MainActivity) activity).getRouter());
        StandInRule.await(() -> library.model.itemsState.getValue() != null && library.model.itemsState.getValue().size() == 2);
        List<MyLibraryItem> items = library.model.itemsState.getValue();
        assertEquals("1002", items.get(0).getCid());   // the last added first
        // the free issue's pages, downloaded
        java.io.File pages = items.get(1).getPagesDirectory();
        assertTrue(pages.exists());
        View root = library.getView();
        RecyclerView covers = root.findViewById(R.id.downloads_recycler_view);
        StandInRule.await(() -> covers.getChildCount() == 2);

        covers.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        View toolbar = root.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertTrue(((TextView) toolbar.findViewById(R.id.selection_size)).getText().toString().startsWith("1 / "));
        // on a phone the bar's count and each of its buttons lie on the screen
        for (int id : new int[] {R.id.selection_size, R.id.cancel_edit_mode, R.id.select_all, R.id.unselect_all, R.id.lock, R.id.unlock, R.id.delete}) {
            View view = toolbar.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect();
            if (!view.getGlobalVisibleRect(at) || at.width() < view.getWidth() || at.width() == 0)
                throw new AssertionError(activity.getResources().getResourceEntryName(id) + " at " + at + ", " + view.getWidth() + " wide");
        }
        // drawn readable on the bar (the app bar's colorPrimary): the count's text, and each enabled icon's picture
        android.util.TypedValue primary = new android.util.TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((TextView) toolbar.findViewById(R.id.selection_size)).getCurrentTextColor(), primary.data) >= 4.5);
        assertTrue(toolbar.findViewById(R.id.lock).isEnabled());
        for (int id : new int[] {R.id.lock, R.id.unlock, R.id.delete}) {
            View icon = toolbar.findViewById(id);
            if (!icon.isEnabled()) continue;
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            icon.draw(new android.graphics.Canvas(drawn));
            int middle = drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
            assertTrue(activity.getResources().getResourceEntryName(id) + " draws " + Integer.toHexString(middle),
                    androidx.core.graphics.ColorUtils.calculateContrast(middle, primary.data) >= 3);
        }
        toolbar.findViewById(R.id.lock).performClick();
        StandInRule.await(() -> toolbar.getVisibility() == View.GONE);
        assertEquals(View.GONE, toolbar.getVisibility());
        MyLibraryItem kept = library.model.itemsState.getValue().get(0);
        assertTrue(kept.isFreeIssue);

        covers.getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        toolbar.findViewById(R.id.select_all).performClick();
        toolbar.findViewById(R.id.delete).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.await(() -> library.model.itemsState.getValue().size() == 1);
        assertEquals(1, library.model.itemsState.getValue().size());
        assertEquals("1002", library.model.itemsState.getValue().get(0).getCid());
        assertEquals(1, ServiceLocator.getInstance().getMyLibraryCatalog().getItems().size());
        // and its files are gone from the device
        StandInRule.await(() -> !pages.exists());
        downloads.onDestroy();
    }

    /**
     * After a download, and after an issue opened from its cover, a tap on another cover opens that issue: the
     * library's refreshes (a download's parts, the reader's start) leave its edit mode off.
     */
    @Test
    public void afterADownloadAndAnIssueOpenedACoverOpensItsIssue() throws Exception {
        Activity activity = (Activity) launched.startSignedIn("reader@example.com");
        launched.server.setPaid("reader@example.com", true);
        LaunchedApp.bindDownloads(activity);
        java.util.concurrent.ThreadPoolExecutor common = app.core.dialogs.TaskQueue.commonExecutor.executor;
        // each issue is ordered once the one before has downloaded and the library's refresh after it has run
        MyLibraryItem first = LaunchedApp.libraryIssue("2001");
        StandInRule.await(() -> (first.getStatusFlags() & 0x401) == 0x401 && common.getActiveCount() == 0 && common.getQueue().isEmpty());
        MyLibraryItem second = LaunchedApp.libraryIssue("1002");
        StandInRule.await(() -> (second.getStatusFlags() & 0x401) == 0x401 && common.getActiveCount() == 0 && common.getQueue().isEmpty());
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MyLibraryController library = (MyLibraryController) LaunchedApp.top(((MainActivity) activity).getRouter());
        RecyclerView covers = library.getView().findViewById(R.id.downloads_recycler_view);
        StandInRule.await(() -> covers.getChildCount() == 2);
        // another issue comes and downloads while My Library shows
        MyLibraryItem third = LaunchedApp.libraryIssue("1001");
        StandInRule.await(() -> (third.getStatusFlags() & 0x401) == 0x401 && common.getActiveCount() == 0 && common.getQueue().isEmpty());
        ShadowLooper.idleMainLooper();

        covers.getChildAt(1).performClick();
        android.content.Intent[] opened = {null};
        StandInRule.await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(first.getIssueId(), opened[0].getStringExtra("issue_id"));
        org.robolectric.Robolectric.buildActivity(com.evsanor.pressreader.android.NewspaperView.class, opened[0]).setup();
        ShadowLooper.idleMainLooper();

        covers.getChildAt(0).performClick();
        StandInRule.await(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotEquals(first.getIssueId(), opened[0].getStringExtra("issue_id"));
        assertEquals(View.GONE, library.getView().findViewById(R.id.toolbar).getVisibility());
    }

    private static boolean downloadEnded(DownloadService downloads) {
        return ServiceLocator.getInstance().getMyLibraryCatalog().getItemsCopy().stream()
                .anyMatch(item -> "2001".equals(item.getCid()) && (item.getStatusFlags() & item.validFlagsMask) == item.validFlagsMask)
                && downloads.downloadTracker.executor.executor.getActiveCount() == 0;
    }
}
