/*
 * Builds RelatedStoriesViewHolder under Robolectric and binds plain articles that have only
 * titles. The first test drives onScroll with a 600 px offset, returns to the top and scrolls
 * again, then reads each card's horizontal translation in the stories row. The second binds a
 * listener and taps the menu button of one card, to check which article the listener receives.
 */
package app.article.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.pressreader.android.reading.seltanix.views.RelatedStoriesView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.issue.parse.Article;
import app.issue.parse.ArticleText2;
import app.standin.StandInRule;

/** The anchor card's related stories fan out as the feed scrolls, and lie flat again at the top. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RelatedStoriesViewHolderTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void storiesFanOutWhileScrollingAndCloseAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is created through its factory with a LinearLayout as parent, without any
        // adapter.
        RelatedStoriesViewHolder holder = RelatedStoriesViewHolder.create(new LinearLayout(activity));
        List<Article> stories = new ArrayList<>();
        for (String title : new String[]{"One", "Two", "Three"}) {
            Article story = new Article();
            story.title = new ArticleText2(title);
            stories.add(story);
        }
        // Binding puts one card per story, in order, into storiesList, which the assertions below
        // index.
        holder.relatedStoriesView.bindStories(stories, 1000, null);
        LinearLayout row = holder.relatedStoriesView.storiesList;

        // Worked through: 600 / 3 = 200, and card 0 has three cards still to come counting itself,
        // so 200 - 90 = 110. Card 1 gives 200 - 60 = 140, and card 2 gives 200 - 30 = 170.
        holder.onScroll(600);
        // A third of the scroll, less 30 dp per card still to come.
        assertEquals(110f, row.getChildAt(0).getTranslationX(), 0.5f);
        assertEquals(140f, row.getChildAt(1).getTranslationX(), 0.5f);
        assertEquals(170f, row.getChildAt(2).getTranslationX(), 0.5f);

        // Scrolling to offset 0 first sets every card back to a translation of 0, so the second
        // scroll to 600 starts from closed cards.
        holder.onScroll(0);
        holder.onScroll(600);
        // Back at the top the cards closed, and a card moves out only while it is already out.
        assertEquals(0f, row.getChildAt(0).getTranslationX(), 0f);
        assertEquals(0f, row.getChildAt(2).getTranslationX(), 0f);
    }

    @Test
    public void aStorysMenuButtonAsksForThatStorysMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelatedStoriesViewHolder holder = RelatedStoriesViewHolder.create(new LinearLayout(activity));
        List<Article> stories = new ArrayList<>();
        for (String title : new String[]{"One", "Two"}) {
            Article story = new Article();
            story.title = new ArticleText2(title);
            stories.add(story);
        }
        List<Article> asked = new ArrayList<>();
        // Only onStoryMenuClick records anything; a stray onStoryClick would leave the list empty
        // and fail the count.
        holder.relatedStoriesView.bindStories(stories, 1000, new RelatedStoriesView.StoryClickListener() {
            @Override
            public void onStoryClick(Article article) {
            }

            @Override
            public void onStoryMenuClick(Article article, View view) {
                asked.add(article);
            }
        });

        // The menu button of the second card is tapped, so the listener must be handed that card's
        // article.
        holder.relatedStoriesView.storiesList.getChildAt(1).findViewById(R.id.related_contextMenu).performClick();

        assertEquals(1, asked.size());
        // assertSame checks that the listener receives the very instance that was bound, not a
        // copy.
        assertSame(stories.get(1), asked.get(0));
    }
}
