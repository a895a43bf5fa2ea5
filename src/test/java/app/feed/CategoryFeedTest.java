/*
 * Builds a ServiceLocator with a "device" service registered, and a CategoryFeed for a World
 * section with locale en-GB. It then passes hand-written JSON pages through PageResponseMapper and
 * HeaderInsertMapper. The checks cover the display name, how the offset advances, where the notice
 * goes, and what an empty page and a JSON null each do. Each mapper's apply result is cast to a
 * Single and blocked on.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.NoticeItem;
import app.feed.item2.SeparatorItem;
import app.reader.client.main.ui.feed.model.ArticleSection;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryFeedTest {

    @Test
    @SuppressWarnings("unchecked")
    public void pagesAdvanceTheOffsetGetTheNoticeFirstAndEndOnAnEmptyPage() throws Exception {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Service service = new Service();
        service.setName("device");
        // The service is registered under "device", the same name set on it just above.
        locator.serviceManager.services.put("device", service);
        ArticleSection section = new ArticleSection(JsonParser.parseString("{\"name\":\"World\",\"locale\":\"en-GB\"}").getAsJsonObject());
        CategoryFeed feed = new CategoryFeed(service, section, "world");
        // The display name joins the section name with the country of its locale: "World" and
        // en-GB give "World | United Kingdom".
        assertEquals("World | United Kingdom", feed.getDisplayName());

        List<FeedItem> page = ((io.reactivex.Single<List<FeedItem>>) new PageResponseMapper(feed).apply(JsonParser.parseString(
                "{\"items\":[{\"Id\":\"a1\",\"Type\":1,\"Data\":{\"Id\":\"a1\"}}]}"))).blockingGet();
        // After a page of one item the offset is 1. With true passed, a NoticeItem sits first and
        // the article follows it, still holding the section object given to the feed.
        page = ((io.reactivex.Single<List<FeedItem>>) new HeaderInsertMapper(feed, true).apply(page)).blockingGet();
        assertEquals(1, feed.offset);
        assertTrue(page.get(0) instanceof NoticeItem);
        assertSame(section, ((ArticleItem) page.get(1)).article.section);

        List<FeedItem> last = ((io.reactivex.Single<List<FeedItem>>) new PageResponseMapper(feed).apply(
                JsonParser.parseString("{\"items\":[]}"))).blockingGet();
        // An empty items array gives a SeparatorItem first, yet hasMore stays true.
        assertTrue(last.get(0) instanceof SeparatorItem);
        assertTrue(feed.hasMore());
        // reachedEnd is cleared first, so its true value afterwards can only come from the null
        // answer.
        feed.reachedEnd = false;
        // The result is not awaited: reachedEnd is already set once apply returns.
        new PageResponseMapper(feed).apply(JsonNull.INSTANCE);
        assertTrue(feed.reachedEnd);
    }
}
