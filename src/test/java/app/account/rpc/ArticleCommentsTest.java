package app.account.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.article.actions.comments.Comment;
import app.article.actions.comments.CommentThread;
import app.article.actions.model.CollectionItem;
import app.article.menu.PublicationsMenuFragment;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;
import app.utils.JsonUtils;

/** An article's comments and collections, and the account's password, as the service keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleCommentsTest {
    static final String ARTICLE = ServiceStandIn.articleId("1001", "20261213", 0);

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void aPostedCommentIsInTheThreadAndItsAuthorEditsIt() {
        Service service = standIn.signIn("ann@example.com");
        // "AddComment" adds a new comment; the returned thread holds it first.
        CommentThread posted = ArticleComments.postComment(service, "AddComment", ARTICLE, null, ARTICLE, "", "First take",
                null, null, null).blockingGet();
        Comment comment = posted.comments.get(0);

        // "EditComment" with the comment's key appended as "&key=" changes that comment instead of
        // adding one.
        ArticleComments.postComment(service, "EditComment", ARTICLE, null, ARTICLE, "", "Second take", null, null,
                "&key=" + comment.key).blockingGet();
        ArticleComments.reportAbuse(service, ARTICLE, comment.id, 0).blockingAwait();

        CommentThread thread = NewsApi.requestThread(service, ARTICLE, 0).blockingGet();
        // One comment with the second text shows that the edit replaced the text and that the
        // abuse report removed nothing.
        assertEquals(1, thread.comments.size());
        assertEquals("Second take", thread.comments.get(0).text);
        try {
            // A report on an id the thread lacks fails, and the blocking call rethrows it with a
            // message.
            ArticleComments.reportAbuse(service, ARTICLE, "no-such-comment", 0).blockingAwait();
            fail("a report on a comment the thread doesn't hold");
        } catch (RuntimeException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void aSavedArticleIsInTheFirstCollectionUntilTakenOut() {
        Service service = standIn.signIn("ann@example.com");
        Article article = new Article();
        article.articleId = ARTICLE;
        boolean[] saved = new boolean[1];
        // The callback sets saved[0] once the save succeeds, and the article is then marked
        // bookmarked.
        JsonUtils.saveArticle(service, article, () -> saved[0] = true).blockingAwait();
        PublicationsMenuFragment menu = new PublicationsMenuFragment();

        List<CollectionItem> items = collectionsOf(menu, service);
        assertEquals(1, items.size());
        // The article lands in the first collection that getCollections lists.
        assertEquals(menu.getCollections(service).blockingGet().getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt(), items.get(0).id);
        assertEquals(true, saved[0] && article.bookmarked);

        NewsApi.removeArticleFromCollections(service, ARTICLE).blockingAwait();
        // After removal, the article is in no collection.
        assertEquals(0, collectionsOf(menu, service).size());
    }

    @Test
    public void thePasswordChangesOnlyWithTheCurrentOne() {
        Service service = standIn.signIn("ann@example.com");
        try {
            // A wrong current password must fail the request.
            NewsApi.changePassword(service, "guess", "new-secret").blockingAwait();
            fail("changed with a wrong password");
        } catch (RuntimeException expected) {
            assertNotNull(expected);
        }
        NewsApi.changePassword(service, "secret", "new-secret").blockingAwait();
        NewsApi.changePassword(service, "new-secret", "third").blockingAwait();
    }

    /**
     * Reads the "collections" array that getCollectionsFor returns for the article and wraps each
     * entry in a CollectionItem.
     */
    static List<CollectionItem> collectionsOf(PublicationsMenuFragment menu, Service service) {
        List<CollectionItem> items = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement item : menu.getCollectionsFor(service, ARTICLE).blockingGet()
                .getAsJsonObject().getAsJsonArray("collections")) {
            items.add(new CollectionItem(item.getAsJsonObject()));
        }
        return items;
    }
}
