/*
 * Builds a five-page issue in memory, hands it to a PageSliderView and checks the controller the
 * view creates. Pages are grouped into spreads with the first page alone, and into sections
 * wherever the page name changes. setUp supplies the pages by overriding getPages of
 * ArticleRepository, with each Page2 linked to its neighbours and to the item.
 */
package app.pageslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;

/** The page slider: an issue's pages become spreads (the cover alone) and sections by page name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageSliderTest {
    private MyLibraryItem item;

    @Before
    public void setUp() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        item = new MyLibraryItem();
        item.issueId = "slider-test";
        item.storageDir = RuntimeEnvironment.getApplication().getCacheDir();
        final List<Page2> collected = new ArrayList<>();
        // The names give two sections, Front for pages 1 to 2 and News for pages 3 to 5. Page
        // numbers start at 1, list indexes at 0.
        String[] names = {"Front", "Front", "News", "News", "News"};
        for (int i = 0; i < names.length; i++) {
            Page2 page = new Page2(i + 1);
            page.name = names[i];
            page.label = String.valueOf(i + 1);
            page.issue = item;
            // previous and next are set as a pair, so every page after the first is linked both
            // ways to the one before it.
            if (i > 0) {
                page.previous = collected.get(i - 1);
                collected.get(i - 1).next = page;
            }
            collected.add(page);
        }
        item.pageCount = collected.size();
        item.regionIndex = new ArticleRepository(item) {
            @Override
            public List<Page2> getPages(boolean withPlaceholders) {
                // Gives the same list whatever withPlaceholders asks for.
                return collected;
            }
        };
    }

    @Test
    public void documentIsSplitIntoSpreadsAndSections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageSliderView slider = new PageSliderView(activity, null);
        slider.setDocument(item);

        PageSliderController controller = slider.controller;
        // Five pages make three items: 1 alone, then 2 with 3, then 4 with 5. So item 0 has no
        // right page and item 2's right page is 5.
        assertEquals(3, controller.pageItems.size());
        assertNull(controller.pageItems.get(0).rightPage);
        assertEquals(2, controller.pageItems.get(1).leftPage.pageNumber);
        assertEquals(3, controller.pageItems.get(1).rightPage.pageNumber);
        assertEquals(5, controller.pageItems.get(2).rightPage.pageNumber);

        // The News section starts at page 3 and contains page 5, and findSection for page 4 must
        // return that very object.
        assertEquals(2, controller.sectionItems.size());
        SectionItem news = controller.sectionItems.get(1);
        assertEquals(3, news.page.pageNumber);
        assertTrue(news.containsPage(item.regionIndex.getPage(5)));
        assertSame(news, controller.findSection(item.regionIndex.getPage(4)));
        assertTrue(slider.hasContent());
    }
}
