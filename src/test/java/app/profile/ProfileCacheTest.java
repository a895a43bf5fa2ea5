/*
 * Saves an article for the signed-in, selected profile, then loads that profile's collections
 * through ProfileCache. The first collection is "Saved", with a content count of "1". A second
 * load with the same arguments returns the identical JsonElement, so the cache answered it instead
 * of building a new result.
 */
package app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.article.actions.collections.CollectionList;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;
import app.utils.JsonUtils;

/** A profile's collections come from the service, with what each holds, and are kept for as long as asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileCacheTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theOwnCollectionsCountTheSavedArticleAndAreKept() {
        // The account is signed in and also selected, so getCurrentSocialProfile below resolves to
        // this account's profile.
        Service service = standIn.signInAndSelect("ann@example.com");
        String profileId = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject().get("ProfileId").getAsString();
        Article article = new Article();
        // The article id is built from title 1001, today's date as yyyyMMdd in the US locale, and
        // index 0.
        article.articleId = ServiceStandIn.articleId("1001", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);
        // The save has to complete before loading, or the Saved collection would not yet count the
        // article.
        JsonUtils.saveArticle(service, article, () -> null).blockingAwait();
        ProfileCache cache = new ProfileCache(RuntimeEnvironment.getApplication());

        JsonElement collections = cache.loadProfile(service, profileId, 60000, false).blockingGet();

        Collection saved = CollectionList.fromJsonArray(collections.getAsJsonArray(), false).get(0);
        assertEquals("Saved", saved.name);
        // contentCount is held as a string, so the expected count is "1", not the number 1.
        assertEquals("1", saved.contentCount);
        // assertSame, not assertEquals: the second load must hand back the cached element itself.
        assertSame(collections, cache.loadProfile(service, profileId, 60000, false).blockingGet());
    }
}
