package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.feed.item2.SeparatorItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.profile.model.ProfileSummary;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;
import app.utils.JsonUtils;

/** A profile's feed shows the articles it saved, then ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileFeed2Test {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theOwnFeedShowsTheSavedArticleThenEnds() {
        Service service = standIn.signInAndSelect("ann@example.com");
        String profileId = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject().get("ProfileId").getAsString();
        Article article = new Article();
        // Today's date is formatted as yyyyMMdd with Locale.US, so its digits do not depend on the
        // device locale.
        article.articleId = ServiceStandIn.articleId("1002", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 1);
        // blockingAwait waits for the save to finish before the feed is built.
        JsonUtils.saveArticle(service, article, () -> null).blockingAwait();
        ProfileFeed2 feed = new ProfileFeed2(service, new ProfileSummary(profileId, null), false);

        List<FeedItem> items = feed.loadItems().blockingFirst();
        assertEquals(1, items.size());
        assertEquals(article.articleId, ((ArticleItem) items.get(0)).article.articleId);

        // A second loadItems call asks for the next page, which this time holds nothing more.
        List<FeedItem> end = feed.loadItems().blockingFirst();
        assertTrue(end.get(0) instanceof SeparatorItem);
        assertTrue(feed.reachedEnd);
    }
}
