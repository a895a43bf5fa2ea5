package app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.account.rpc.JsonRequest;
import app.account.rpc.ResultParser;
import app.account.rpc.StubResultParser;
import app.article.Article;
import app.article.ArticleEmptinessChecker;
import app.standin.StandInRule;

/** A post being written is kept on the service as a draft; publishing gives it an id to be opened by. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PostRepositoryTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void theDraftIsKeptUntilThePostIsPublished() throws Exception {
        // The signed-in service is passed to every repository call and raw request, so all of them
        // reach the same account's posts.
        Service service = standIn.signIn("ann@example.com");
        Article.ArticleTitle title = new Article.ArticleTitle();
        title.setText("Harbour news");
        Article.ArticleContent content = new Article.ArticleContent();
        content.setTitle(title);
        ArticleEmptinessChecker post = new ArticleEmptinessChecker();
        post.setContent(content);
        PostRepository repository = new PostRepository();

        // blockingAwait waits for the save to complete before the listing is read.
        repository.saveDraft(service, post).blockingAwait();
        assertEquals("Harbour news", new ResultParser().apply(new JsonRequest(service, "posts").get().blockingGet()).getContent().getTitle().getText());

        // The publish result is parsed to get the article id, and that id builds the path of the
        // single-post request.
        String id = new StubResultParser().apply(repository.publish(service, post).blockingGet()).getArticleId();
        ArticleEmptinessChecker published = new StubResultParser().apply(new JsonRequest(service, "posts/" + id).get().blockingGet());
        assertTrue(published.published);
        assertEquals("Harbour news", published.getContent().getTitle().getText());
        // An empty listing after publishing shows the draft was taken out of the listing when it
        // was published.
        assertTrue(new ResultParser().apply(new JsonRequest(service, "posts").get().blockingGet()).isEmpty());
    }
}
