/*
 * Checks, in the launched app, that a signed-in reader can save an article into a collection. The
 * collection is made on the server, and the article is saved through the article menu's
 * save-to-collection dialog. The collection's screen, opened through the navigator with the
 * reader's profile id, must then list that article. Each step waits for asynchronous work before
 * the next one reads its result.
 */
package app.collection.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;
import app.article.dialog.ArticleMenuDialogTest;
import app.collections.ui.BookmarkCollectionsAdapter;
import app.di.ServiceLocator;
import app.feed.item.FlowItem;
import app.feed.item2.ArticleItem;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.reader.common.core.activity.MainActivity;
import app.standin.ServiceStandIn;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A collection's screen in the running app: the reader has made a new collection, saves an article into it from the
 * article menu's save-to-collection dialog, and the collection's screen lists the article.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionScreenTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void anArticleSavedIntoANewCollectionIsListedOnItsScreen() throws Exception {
        MainActivity main = app.start();
        app.signIn(main, "ann@example.com");
        // The server returns the new collection's id, which is later used to open the collection.
        int recipes = app.server.addCollection("ann@example.com", "Recipes");
        Article article = new Article();
        // The article id is built for cid 1001 at today's date and index 0. Locale.US keeps the
        // yyyyMMdd digits the same whatever the device locale is.
        article.articleId = ServiceStandIn.articleId("1001", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);

        // the article menu's Save to collection item, with the user's collections
        AlertDialog shown = ArticleMenuDialogTest.saveToCollection(main, article);
        // its rows: "create new collection", the section's header, then Saved and Recipes
        RecyclerView list = ArticleMenuDialogTest.rows(shown);
        ((BookmarkCollectionsAdapter.CollectionViewHolder) list.findViewHolderForAdapterPosition(3)).checkBox.performClick();
        // Confirming the dialog saves the article into the checked collection.
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous, so the test waits until the article reports itself bookmarked.
        StandInRule.await(article::isBookmarked);
        assertTrue(article.isBookmarked());

        Collection collection = new Collection();
        // A Collection needs only the server id as a string and the name to be opened.
        collection.collectionId = String.valueOf(recipes);
        collection.name = "Recipes";
        // Reads ProfileId from the current social profile's JSON, blocking until it arrives.
        String profileId = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject().get("ProfileId").getAsString();
        ServiceLocator.getInstance().getNavigator().openCollection(main.getRouter(), null, collection, profileId);
        ShadowLooper.idleMainLooper();
        CollectionViewController screen = (CollectionViewController) LaunchedApp.top(main.getRouter());
        // Items arrive asynchronously, and the list may hold other entries, so the test waits for
        // any article item.
        StandInRule.await(() -> screen.adapter != null && screen.adapter.items.stream().anyMatch(CollectionScreenTest::isArticle));

        FlowItem listed = screen.adapter.items.stream().filter(CollectionScreenTest::isArticle).findFirst().get();
        assertEquals(article.articleId, ((ArticleItem) listed.source).article.getArticleId());
    }

    /**
     * An item counts as an article when its source is an ArticleItem.
     */
    private static boolean isArticle(FlowItem item) {
        return item.source instanceof ArticleItem;
    }
}
