/*
 * Opens the Local home feed section on the main activity's dialog router through the page
 * controller, then waits until the NewsFeedFragment on top has a list with more than one child.
 * One test expects the first row's title to be the section's name. The other expects the second
 * row, the first card, to load its image drawable and show its image container. list and find
 * locate the first RecyclerView in the top controller's view with a depth-first walk, and
 * ArticleDetailsFragmentTest reuses list.
 */
package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.reader.client.main.ui.feed.model.ArticleSection;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A home feed section opened as an article's section link opens it (BaseNavigator.openHomeFeedSection): the
 * category's feed under its section header.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aSectionListsItsCategorysArticlesUnderItsHeader() throws Exception {
        MainActivity activity = launched.start();
        // The section is built from JSON with the name Local and the key local, and the name is
        // what the header row shows.
        ArticleSection section = new ArticleSection(JsonParser.parseString("{\"name\":\"Local\",\"key\":\"local\"}").getAsJsonObject());
        Router dialogs = activity.getDialogRouter();

        ServiceLocator.getInstance().getPageController().openHomeFeedSection(dialogs, section);
        // More than one child means the header and at least one card have been laid out.
        StandInRule.await(() -> LaunchedApp.top(dialogs) instanceof NewsFeedFragment && list(dialogs) != null
                && list(dialogs).getChildCount() > 1);
        RecyclerView list = list(dialogs);
        assertTrue(list.getChildCount() > 1);
        assertEquals("Local", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    /** The service's JSON articles carry their pictures ("Images"): a card leads with its article's. */
    @Test
    public void aSectionsCardsShowTheirArticlesPictures() throws Exception {
        Router dialogs = launched.start().getDialogRouter();
        ServiceLocator.getInstance().getPageController().openHomeFeedSection(dialogs,
                new ArticleSection(JsonParser.parseString("{\"name\":\"Local\",\"key\":\"local\"}").getAsJsonObject()));
        StandInRule.await(() -> LaunchedApp.top(dialogs) instanceof NewsFeedFragment && list(dialogs) != null
                && list(dialogs).getChildCount() > 1);
        // Child 0 is the section header, so child 1 is the first article card.
        View card = list(dialogs).getChildAt(1);
        ImageView picture = card.findViewById(R.id.image);
        // The drawable may arrive after the card is laid out, so it is polled rather than read
        // once.
        StandInRule.await(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        assertEquals(View.VISIBLE, card.findViewById(R.id.image_container).getVisibility());
    }

    /**
     * Returns null while the top controller has no view yet, so the await conditions that call it
     * do not throw.
     */
    static RecyclerView list(Router dialogs) {
        View root = LaunchedApp.top(dialogs).getView();
        return root == null ? null : find((ViewGroup) root);
    }

    /**
     * Searches depth first in child order, so a list nested in an earlier child is found before a
     * later sibling; returns null when the tree holds no RecyclerView.
     */
    static RecyclerView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            RecyclerView found = child instanceof RecyclerView ? (RecyclerView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
