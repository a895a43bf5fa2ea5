package app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.di.ServiceLocator;
import app.issue.dialog.NewspaperItem;
import app.ixnotor.service.OrderCreator;
import app.publication.details.LocalStoreHubTest;
import app.library.sync.MyLibraryItem;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The My Library tab as the program joins it: after the launcher's start and a sync that brings the reader's
 * ordered issue into the library, the navigation bar's My Library button puts MyLibraryController on the
 * page router, and its view model lists that issue.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void myLibraryListsTheReadersIssues() throws Exception {
        Activity activity = (Activity) launched.start();
        Router router = ((MainActivity) activity).getRouter();
        // the library's sync hands the new issue to the download service: bound here as the system binds it
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        new OrderCreator().createOrder("2001", false, service);
        ServiceLocator.getInstance().getLibrary().syncWithServer(service, new ArrayList<>(), new ArrayList<>());

        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        ShadowLooper.idleMainLooper();
        MyLibraryController library = (MyLibraryController) LaunchedApp.top(router);
        // the title reads white on the colorPrimary bar
        assertEquals(android.graphics.Color.WHITE, ((android.widget.TextView) library.getView().findViewById(R.id.toolbar_title)).getCurrentTextColor());
        StandInRule.await(() -> library.model.itemsState.getValue() != null && !library.model.itemsState.getValue().isEmpty());
        List<MyLibraryItem> items = library.model.itemsState.getValue();
        assertEquals(1, items.size());
        assertEquals("2001", items.get(0).getCid());
        downloads.onDestroy();
    }

    /** On a large screen an issue opens from My Library; in the reader (its navigation panel) a back issue tapped in the calendar is ordered and opened. */
    @Test
    @Config(qualifiers = "large")
    public void aBackIssuePickedInTheReadersCalendarOpens() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        MyLibraryItem shown = LaunchedApp.libraryIssue("2001");
        NewspaperView reader = openFromLibrary(activity, shown);

        String current = NewspaperItem.Companion.getDATE_FORMAT().format(shown.getIssueDate());
        android.view.View[] day = {null};
        StandInRule.await(() -> (day[0] = LocalStoreHubTest.shown(reader.navigationPanel.getCalendarView(), view -> view.isEnabled()
                && view.getTag() instanceof Date && !current.equals(NewspaperItem.Companion.getDATE_FORMAT().format(view.getTag())))) != null);
        day[0].performClick();
        Intent[] opened = {null};
        StandInRule.await(() -> {
            ShadowLooper.idleMainLooper();
            return (opened[0] = Shadows.shadowOf(reader).getNextStartedActivity()) != null;
        });

        MyLibraryItem picked = ServiceLocator.getInstance().getLibrary().findByCidAndDate("2001", (Date) day[0].getTag());
        assertEquals(picked.getIssueId(), opened[0].getStringExtra("issue_id"));
        downloads.onDestroy();
    }

    /** Once the issue is downloaded, My Library's tab, then its first issue's cover, tapped: the reader it starts. */
    private static NewspaperView openFromLibrary(Activity activity, MyLibraryItem issue) throws Exception {
        StandInRule.await(() -> (issue.getStatusFlags() & 1) != 0);
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        android.view.View[] cover = {null};
        StandInRule.await(() -> (cover[0] = LocalStoreHubTest.shown(activity.getWindow().getDecorView(),
                view -> view instanceof com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView)) != null);
        cover[0].performClick();
        Intent[] fromLibrary = {null};
        StandInRule.await(() -> (fromLibrary[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(NewspaperView.class.getName(), fromLibrary[0].getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(NewspaperView.class, fromLibrary[0]).setup().get();
    }

    /** An issue opened from My Library for the first time: once its page is drawn, the reader's tip shows on its largest article area. */
    @Test
    public void anIssueOpenedForTheFirstTimeShowsTheReadersTip() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        MyLibraryItem shown = LaunchedApp.libraryIssue("2001");
        NewspaperView reader = openFromLibrary(activity, shown);
        com.evsanor.pressreader.android.newspaperview.BaseRenderView pages = reader.renderView;
        StandInRule.await(() -> reader.smartFlowBound && pages.getWidth() > 0 && pages.currentPage != null);

        // the window draws the page; the tip looks again 4 s after the issue's layout came (OverlayDialog.update)
        pages.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        org.junit.Assert.assertTrue(reader.tooltip.dialog.isShowing());
        org.junit.Assert.assertTrue(reader.tooltip.contentView.findViewById(R.id.tipsHighlight).isShown());
        // a bubble of its own under white text, whatever the page shows
        com.evsanor.pressreader.android.tooltips.ToolTipView tip = reader.tooltip.contentView.findViewById(R.id.tipsHighlight);
        org.junit.Assert.assertTrue(tip.getBackground() != null);
        assertEquals(android.graphics.Color.WHITE, tip.getTextView().getCurrentTextColor());
        // the stand-in's page 1: its first article's region, the page's top half at the drawn scale
        android.graphics.RectF first = pages.getDisplayBox().getBlocks().get(0).rects.get(0);
        org.junit.Assert.assertTrue(first.width() > pages.getWidth() / 2f && first.height() > 100);
        assertEquals(first, reader.lastDisplayRect);
        downloads.onDestroy();
    }

    /**
     * An issue whose download stopped on a failed page file (Stopped) downloads again when its row's button is tapped,
     * under native graphics as the start command draws (the download checks the cover it already has).
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theStoppedRowsButtonDownloadsTheIssueAgain() throws Exception {
        Activity activity = (Activity) launched.start();
        DownloadService downloads = LaunchedApp.bindDownloads(activity);
        launched.server.failOnce("pages");
        MyLibraryItem item = LaunchedApp.libraryIssue("2001");
        StandInRule.await(() -> !launched.server.failOnce.contains("pages") && !item.isDownloading());
        activity.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        android.view.View[] button = {null};
        StandInRule.await(() -> (button[0] = LocalStoreHubTest.shown(activity.getWindow().getDecorView(),
                view -> view.getId() == R.id.item_state)) != null);
        assertEquals(com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.Status.Stopped,
                ((com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView) button[0].getParent()).getModel().state.getValue().status);
        android.view.View window = activity.getWindow().getDecorView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        button[0].performClick();

        StandInRule.await(() -> {
            ShadowLooper.idleMainLooper();
            return (item.getStatusFlags() & 1) != 0;
        });
        assertEquals(100, item.getDownloadPercent());
        downloads.onDestroy();
    }
}
