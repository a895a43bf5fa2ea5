/*
 * Checks how DoublePageNewspaperView groups a linked six-page issue into spreads of two pages: the
 * current spread, the one before it and the one after it. setUp creates the service locator, lays
 * the view out at 1000 x 800 and chains six 500 x 800 pages through previous and next. The
 * expected pairing is a placeholder and page 1, then (2, 3), then (4, 5), then page 6 beside a
 * placeholder. The third test checks that in right-to-left mode a swipe moves to the next spread
 * and mirrors the page order inside a spread.
 */
package com.evsanor.pressreader.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.ArticleBlock;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoublePageNewspaperViewTest {
    private DoublePageNewspaperView view;
    private Page2[] pages;

    @Before
    public void setUp() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        view = new DoublePageNewspaperView(RuntimeEnvironment.getApplication(), null);
        // The 1000 x 800 size set here is what the scale and the spread widths below are checked
        // against.
        view.layout(0, 0, 1000, 800);
        MyLibraryItem item = new MyLibraryItem();
        item.issueId = "20261213000000000001";
        pages = new Page2[6];
        for (int i = 0; i < pages.length; i++) {
            // Page numbers start at 1, so pages[i] is page i + 1; for example pages[4] is page 5,
            // an odd page.
            pages[i] = new Page2(i + 1);
            pages[i].block = new ArticleBlock(0, 0, 500, 800);
            pages[i].issue = item;
            if (i > 0) {
                // The view is given only one page, so it must reach the neighbouring spreads
                // through these links.
                pages[i].previous = pages[i - 1];
                pages[i - 1].next = pages[i];
            }
        }
    }

    @Test
    public void anOddPageOpensTheSpreadOfTheEvenPageBeforeIt() {
        // Page 5 (pages[4]) is asked for, yet currentPage becomes page 4, the left page of the
        // spread (4, 5).
        view.setCurrentPage(pages[4], false);

        assertSame(pages[3], view.currentPage);
        assertSame(pages[3], view.spreadBox.states[0].page);
        assertSame(pages[4], view.spreadBox.states[1].page);
        assertSame(pages[1], view.prevSpreadBox.states[0].page);
        assertSame(pages[2], view.prevSpreadBox.states[1].page);
        // The last page (6) is even: it stands beside a blank page.
        assertSame(pages[5], view.nextSpreadBox.states[0].page);
        assertTrue(view.nextSpreadBox.states[1].page.isPlaceholder());
        // Two 500 x 800 pages in a 1000 x 800 view fit at scale 1.
        assertEquals(1f, view.scale, 0.001f);
        // One entry per visible page of the spread, so two here.
        assertEquals(2, view.getRenderViewReadingMapData().length);
    }

    @Test
    public void theFirstPageStandsAloneOnTheRight() {
        view.setCurrentPage(pages[0], false);

        assertTrue(view.spreadBox.states[0].page.isPlaceholder());
        assertSame(pages[0], view.spreadBox.states[1].page);
        assertEquals(1, view.spreadBox.getVisiblePages().length);
        assertSame(pages[1], view.nextSpreadBox.states[0].page);
        assertSame(pages[2], view.nextSpreadBox.states[1].page);
        // No spread comes before the first, so the previous box is expected to have zero width.
        assertEquals(0, view.prevSpreadBox.getCurrentWidth());
    }

    @Test
    public void aSwipeToTheNextSpreadInRightToLeftShowsItsPages() {
        view.rightToLeft = true;
        view.setCurrentPage(pages[1], false);

        // From the spread (2, 3), a 600 pixel offset with negative velocity should move
        // right-to-left reading on to (4, 5). The halves of a spread are mirrored there, so page 6
        // lands in states[1] of the next box rather than states[0].
        view.offsetX = -600;
        view.scrollVelocity = -1;
        assertTrue(view.scrollToSibling());

        assertSame(pages[3], view.currentPage);
        assertSame(pages[5], view.nextSpreadBox.states[1].page);
    }
}
