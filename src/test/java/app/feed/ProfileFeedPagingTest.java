/*
 * Passes hand-written JSON answers straight to FeedItemsMapper for a ProfileFeed2 of profile
 * "publisher". An empty FeedItems array yields a single SeparatorItem, sets reachedEnd and leaves
 * offsetToken at "0" rather than the answer's "t2". An answer with no FeedItems yields a Single
 * that fails with IOException.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import app.feed.item2.SeparatorItem;
import app.profile.model.ProfileSummary;
import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileFeedPagingTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh feed and
     * reachedEnd does not carry over.
     */
    private final ProfileFeed2 feed = new ProfileFeed2(new Service(), new ProfileSummary("publisher", null), true);

    /** An empty page of a profile's feed ends it with a separator and keeps the paging token. */
    @Test
    public void emptyPageEndsTheFeed() {
        Single<List<?>> page = (Single<List<?>>) new FeedItemsMapper(feed).apply(JsonParser.parseString("{\"FeedItems\":[],\"Token\":\"t2\"}"));

        List<?> items = page.blockingGet();
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof SeparatorItem);
        assertTrue(feed.reachedEnd);
        // The answer's token "t2" is not taken; offsetToken reads "0".
        assertEquals("0", feed.offsetToken);
    }

    /** An answer without a FeedItems array fails the page. */
    @Test
    public void answerWithoutItemsFails() {
        Single<?> page = (Single<?>) new FeedItemsMapper(feed).apply(JsonParser.parseString("{\"Error\":1}"));

        // apply returns normally; the IOException is delivered through the Single rather than
        // thrown.
        page.test().assertError(IOException.class);
    }
}
