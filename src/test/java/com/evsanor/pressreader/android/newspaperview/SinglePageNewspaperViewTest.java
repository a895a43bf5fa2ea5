/*
 * Checks SinglePageNewspaperView, taken from a NewspaperRenderView, on three things: fitting a
 * page to the view, flipping to the next page by drag, and keeping a zoom across a reload of the
 * page. setUp lays both views out at 1000 x 1600 and links three 500 x 800 pages through previous
 * and next. It also records every page passed to onPageChanged in changes. The listener's other
 * callbacks do nothing, because the tests read the view's fields directly: scale, offsetX, the
 * page boxes and the render view state.
 */
package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import app.news.core.main.pdf.PageBox;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SinglePageNewspaperViewTest {
    /**
     * Pages reported through onPageChanged, in order; the flip test reads the last entry.
     */
    private final List<Page2> changes = new ArrayList<>();
    private SinglePageNewspaperView view;
    private Page2[] pages;

    @Before
    public void setUp() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewspaperRenderView renderView = new NewspaperRenderView(RuntimeEnvironment.getApplication(), null);
        // getCurrent is expected to return the single-page view here, or the cast fails.
        view = (SinglePageNewspaperView) renderView.getCurrent();
        renderView.layout(0, 0, 1000, 1600);
        view.layout(0, 0, 1000, 1600);
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = "20261213000000000001";
        pages = new Page2[3];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Page2(i + 1);
            pages[i].block = new ArticleBlock(0, 0, 500, 800);
            pages[i].issue = item;
            if (i > 0) {
                pages[i].previous = pages[i - 1];
                pages[i - 1].next = pages[i];
            }
        }
        // The listener is set before any setCurrentPage call, so every page change lands in
        // changes.
        view.setListener(new BaseRenderView.RenderListener() {
            @Override public void onPageChanged(Page2 page) { changes.add(page); }
            @Override public void onPageTap(Page2 page) { }
            @Override public void onZoomChanged(float zoom) { }
            @Override public void onTapArticle(Article article) { }
            @Override public void onLongPress(Article article, PointF position, int pageIndex) { }
            @Override public void onScrollDone() { }
            @Override public void onPageOpened(PageBox pageBox, boolean hasArticles, boolean justLoaded, boolean prevVisible, boolean nextVisible) { }
            @Override public void onLinkClicked(Object link) { }
        });
    }

    @Test
    public void aPageFitsTheViewAndADragPastHalfAPageFlipsToTheNext() {
        view.setCurrentPage(pages[1], false);

        // 500 x 800 layout units in a 1000 x 1600 view: twice the size, nothing to centre.
        assertEquals(2f, view.scale, 0.001f);
        assertEquals(0f, view.offsetX, 0.001f);
        // At the fit scale there is no zoom state to keep.
        assertFalse(view.hasRenderViewState());
        assertSame(pages[0], view.prevPageBox.renderState.page);
        assertSame(pages[2], view.nextPageBox.renderState.page);

        // A drag of 400 pixels to the left is less than half the page: the page stays.
        view.offsetX = -400;
        // The leftward velocity of -20 is still not enough to flip at this offset.
        view.scrollVelocity = -20;
        assertFalse(view.scrollToSibling());

        // -600 passes the 500 pixel half-page mark (500 layout units at scale 2, halved), with the
        // same velocity still set, so the view moves to page 3.
        view.offsetX = -600;
        assertTrue(view.scrollToSibling());
        assertSame(pages[2], view.currentPage);
        // The flip is reported to the listener as well as stored in currentPage.
        assertSame(pages[2], changes.get(changes.size() - 1));
        // The next page took the place of the current one without a jump: 1000 pixels and the gap on.
        assertEquals(-600 + 1000 + BaseRenderView.PAGE_GAP, view.offsetX, 0.001f);
    }

    @Test
    public void aZoomIsKeptAcrossAReloadOfThePage() {
        view.setCurrentPage(pages[0], false);
        // The zoom is expected to succeed and raise the scale from the fit value 2 to 4, which
        // creates a state to keep.
        assertTrue(view.zoomAt(view.pageBox, view.fitWidth, null, 500, 800, null));
        assertEquals(4f, view.scale, 0.001f);
        assertTrue(view.hasRenderViewState());

        // The state is taken before the reload, which resets the scale to the fit value 2.
        BaseRenderView.RenderViewState state = view.getRenderViewState();
        view.setCurrentPage(pages[0], true);
        assertEquals(2f, view.scale, 0.001f);
        // Applying the saved state restores both the scale and offsetX.
        view.applyRenderViewState(state);
        assertEquals(4f, view.scale, 0.001f);
        assertEquals(state.offsetX, view.offsetX, 0.001f);
        // The first page at the left edge of its zoomed width: pulled further right, it stops at 0.
        view.offsetX = 300;
        // clampOffsets is the step that enforces the left edge; the assignment above leaves 300
        // until it runs.
        view.clampOffsets();
        assertEquals(0f, view.offsetX, 0.001f);
    }
}
