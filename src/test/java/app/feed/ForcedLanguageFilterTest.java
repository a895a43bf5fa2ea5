/*
 * Applies ForcedLanguageFilter.onItem twice to one Article that has one topic. With default
 * settings, the topic and the null language are left alone. After clearTopics is set, the topics
 * are emptied.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.issue.parse.Article;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForcedLanguageFilterTest {

    @Test
    public void topicsAreClearedOnlyWhenAskedAndNoLanguageIsForcedWithoutTheSetting() {
        // The locator is created before the filter, which is given only the application.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ForcedLanguageFilter filter = new ForcedLanguageFilter(RuntimeEnvironment.getApplication());
        Article article = new Article();
        article.topics.add("politics");

        filter.onItem(article);
        assertEquals(1, article.topics.size());
        // The language stays null, so no language was forced without the setting.
        assertEquals(null, article.language);

        filter.clearTopics = true;
        // The same article is reused, so this call starts from the one topic the first call left
        // in place.
        filter.onItem(article);
        assertTrue(article.topics.isEmpty());
    }
}
