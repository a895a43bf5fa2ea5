package app.fragments.webviewer;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import com.bluelinelabs.conductor.Router;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.article.Article;
import app.article.ArticleEmptinessChecker;
import app.post.PostRepository;
import app.account.rpc.StubResultParser;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A published post opened by its id, as an article's opener opens it (BaseNavigator.openArticleById), shows its title. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostFragmentTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void aPostOpenedByIdShowsItsTitle() throws Exception {
        MainActivity activity = launched.startSignedIn("ann@example.com");
        Article.ArticleTitle title = new Article.ArticleTitle();
        title.setText("Harbour news");
        Article.ArticleContent content = new Article.ArticleContent();
        content.setTitle(title);
        ArticleEmptinessChecker post = new ArticleEmptinessChecker();
        post.setContent(content);
        String id = new StubResultParser().apply(new PostRepository().publish(launched.service, post).blockingGet()).getArticleId();
        Router router = activity.getRouter();

        ServiceLocator.getInstance().getPageController().openArticleById(router, id);
        StandInRule.await(() -> container(router) != null && container(router).getChildCount() > 0);
        assertEquals("Harbour news", ((EditText) container(router).getChildAt(0)).getText().toString());
    }

    static ViewGroup container(Router router) {
        BaseController screen = LaunchedApp.top(router) instanceof DialogWrapperController
                ? ((DialogWrapperController) LaunchedApp.top(router)).getCurrentController() : null;
        return screen instanceof CreatePostFragment && screen.getView() != null
                ? (ViewGroup) screen.getView().findViewById(R.id.content_container) : null;
    }
}
