/*
 * Calls EmptyDataProvider.resolveArticles with the device offline, on pages whose entries already
 * carry their data. The first test stores an offline vote for a1 in the actions table. It then
 * checks the callback count, which entries are kept, the vote counts after the stored vote is
 * applied, and the labels taken from the tokens. The second test checks that an offline type-18
 * entry with a url is dropped and an empty list comes back.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.TitledItem;
import app.features.NewsApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataProviderTest {

    @Test
    public void aPageThatHoldsItsArticlesIsReportedAndParsedWithoutARequest() {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        Service service = new Service();
        // Id 7 matches the service_id of the stored action below, which ties the vote to this
        // service.
        service.id = 7;
        service.setName("device");
        locator.serviceManager.services.put("device", service);
        // Offline, so the locally stored vote applies.
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // A vote on a1 stored while offline replaces the user's like with a dislike.
        ContentValues action = new ContentValues();
        action.put("service_id", 7);
        action.put("action_type", 0);
        action.put("action_on_item", "a1");
        action.put("action_data", "{\"vote\":-1}");
        // The row is written straight into the actions table before the provider is created.
        locator.databaseHelper.getDatabase().insert("actions", null, action);

        EmptyDataProvider provider = new EmptyDataProvider(service);
        List<Integer> reported = new ArrayList<>();
        // The callback records the raw size of each reported array. It returns kotlin.Unit because
        // the callback is a Kotlin function type.
        provider.callback = (array, direction, page) -> {
            reported.add(array.size());
            return kotlin.Unit.INSTANCE;
        };
        JsonArray page = JsonParser.parseString("[{\"Id\":\"a1\",\"Type\":1,\"token\":\"top\",\"Data\":"
                + "{\"Id\":\"a1\",\"Language\":\"en\",\"Likes\":5,\"Dislikes\":1,\"UserVote\":1}},"
                + "{\"id\":\"c1\",\"type\":22,\"data\":{\"id\":\"camp\"},\"token\":\"Gifts\"},"
                + "{\"id\":\"x\",\"type\":99}]").getAsJsonArray();

        List<FeedItem> items = provider.resolveArticles(page, provider.buildQueryParams()).blockingGet();

        // The callback fires once, with all three raw entries, including the type 99 entry that is
        // not kept among the items.
        assertEquals(List.of(3), reported);
        // Two items remain: article a1 and campaign c1. The type 99 entry is dropped.
        assertEquals(2, items.size());
        ArticleItem article = (ArticleItem) items.get(0);
        // The label comes from the entry's token, "top".
        assertEquals("top", article.getLabel());
        // The stored -1 vote replaces the user's +1: likes go from 5 to 4, dislikes from 1 to 2,
        // and userVote becomes -1.
        assertEquals(4, article.article.likes);
        assertEquals(2, article.article.dislikes);
        assertEquals(-1, article.article.userVote);
        TitledItem campaign = (TitledItem) items.get(1);
        // The campaign entry uses lowercase keys where the article used capitalized ones, and its
        // token "Gifts" and data id "camp" are still read.
        assertEquals("Gifts", campaign.getLabel());
        assertEquals("camp", campaign.header.id);
        assertTrue(provider.hasMore());
    }

    @Test
    public void anExternalBlockReadOfflineIsDroppedNotShownAsOnboarding() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        NewsApi.initialize(RuntimeEnvironment.getApplication());
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        EmptyDataProvider provider = new EmptyDataProvider(new Service());
        JsonArray page = JsonParser.parseString("[{\"id\":\"e1\",\"type\":18,\"token\":\"partners\",\"data\":{\"url\":\"x\"}}]").getAsJsonArray();

        // Offline, the type-18 entry is dropped entirely, leaving an empty list rather than a
        // replacement item.
        assertEquals(List.of(), provider.resolveArticles(page, provider.buildQueryParams()).blockingGet());
    }
}
