/*
 * Opens a downloaded issue in the reader, switches it to the smart flow's text view, and checks
 * what that view lists and what its buttons do. Setup waits for the download, then for its search
 * index and for the common task queue to go idle. Only after that does it start NewspaperView with
 * the issue id, wait for the item's region index, and press the toolbar's text view button. The
 * IssueTextView is the flow's last child, and each test drives it and idles the main looper before
 * checking the reader's state.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.feed.issue.RadioListenFragment;
import app.feed.item2.ArticleItem;
import app.issue.parse.Article;
import app.library.sync.MyLibraryItem;
import app.standin.LaunchedApp;
import app.standin.StandInRule;
import app.ui.toc.TocPopup;

/**
 * The reader's text view of a downloaded issue (the smart flow's IssueTextView), opened by the page view toolbar's "Text
 * view" button: it lists the issue's articles, and its buttons ask the reader for their actions.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueTextViewTest {
    /**
     * Launches the app with its server and sign-in, for the whole test.
     */
    @Rule public LaunchedApp launched = new LaunchedApp();
    NewspaperView reader;
    IssueTextView text;

    @Before
    public void openTheIssuesTextView() throws Exception {
        // The started activity binds the download service and asks for the issue, so the download
        // can run.
        Activity activity = (Activity) launched.start();
        LaunchedApp.bindDownloads(activity);
        MyLibraryItem item = LaunchedApp.libraryIssue("2001");
        // Waits until bit 1 of the item's status flags is set before checking the index.
        StandInRule.await(() -> (item.getStatusFlags() & 1) != 0);
        // the download's search index build (flag 0x400) reads the issue's layout on the common queue: done before the reader opens
        java.util.concurrent.ThreadPoolExecutor common = app.core.dialogs.TaskQueue.commonExecutor.executor;
        // Requires the flag, no active task and an empty queue; the flag alone does not mean the
        // queue has finished its work.
        StandInRule.await(() -> (item.getStatusFlags() & 0x400) != 0 && common.getActiveCount() == 0 && common.getQueue().isEmpty());
        // The reader is started with the item's issue id as the "issue_id" extra.
        reader = Robolectric.buildActivity(NewspaperView.class, new Intent(activity, NewspaperView.class)
                .putExtra("issue_id", item.getIssueId())).setup().get();
        // The text view's list and the test below both read this index, so it must be loaded
        // before the switch.
        StandInRule.await(() -> item.regionIndex != null);
        // the page view toolbar's text view button
        reader.pageViewToolbar.findViewById(R.id.tools_switch_to_sf).performClick();
        // The text view is added from posted work, so the main looper is run before the flow's
        // last child is read.
        shadowOf(Looper.getMainLooper()).idle();
        NativeSmartFlow flow = (NativeSmartFlow) reader.smartFlowView;
        text = (IssueTextView) flow.getChildAt(flow.getChildCount() - 1);
    }

    @Test
    public void itListsTheIssuesArticles() throws Exception {
        // The list fills in asynchronously, so the test polls until at least one article row
        // exists.
        StandInRule.await(() -> text.adapter.items.stream().anyMatch(item -> item.source instanceof ArticleItem));

        assertEquals(View.VISIBLE, reader.smartFlowView.getVisibility());
        // The text view's title is the issue's title.
        assertEquals(reader.item.getTitle(), text.spinner.getText().toString());
        List<String> listed = text.adapter.items.stream().filter(item -> item.source instanceof ArticleItem)
                .map(item -> ((ArticleItem) item.source).article.getArticleId()).collect(Collectors.toList());
        // Pages can repeat an article, so duplicate ids are dropped, keeping the first occurrence;
        // the list must show each article once, in page order.
        List<String> articles = reader.item.regionIndex.getArticles().stream().map(Article::getArticleId)
                .distinct().collect(Collectors.toList());
        assertEquals(articles, listed);
    }

    @Test
    public void itsTitleShowsTheReadersToolbar() {
        // The reader's toolbar starts hidden while the text view is shown.
        assertEquals(View.GONE, reader.toolbar.getVisibility());

        // Tapping the title brings the reader's toolbar back.
        text.spinner.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, reader.toolbar.getVisibility());
    }

    @Test
    public void itsListenButtonOpensTheRadio() {
        text.findViewById(R.id.tools_listen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The radio opens as a fragment on the reader's router, not inside the flow.
        assertTrue(LaunchedApp.top(reader.router) instanceof RadioListenFragment);
    }

    @Test
    public void itsContentsButtonShowsThePageSliderUnderIt() {
        text.tocButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the newest popup the application has shown, which must be the contents popup and
        // still open.
        PopupWindow popup = shadowOf(reader.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof TocPopup);
        assertTrue(popup.isShowing());
    }

    @Test
    public void itsPageViewButtonLeavesTheTextForThePages() {
        assertEquals(View.VISIBLE, reader.smartFlowView.getVisibility());

        // The page view button hides the whole smart flow, so the pages underneath show again.
        text.findViewById(R.id.page_preview_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, reader.smartFlowView.getVisibility());
    }
}
