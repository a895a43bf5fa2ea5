package app.fragments.webviewer;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.issue.parse.Article;
import app.reader.common.core.activity.MainActivity;
import app.standin.ServiceStandIn;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** An article opened as its similar-articles page (BaseNavigator.openArticlePage) lists the stories the service finds similar to the article. */
@RunWith(RobolectricTestRunner.class)
public class SimilarArticlesControllerTest {
    @Rule public LaunchedApp launched = new LaunchedApp();

    @Test
    public void thePageListsTheArticlesSimilarStories() throws Exception {
        MainActivity activity = launched.startSignedIn("ann@example.com");
        // the library's sync hands the new issue to the download service: bound here as the system binds it
        LaunchedApp.bindDownloads((android.app.Activity) activity);
        Article article = new Article();
        article.issue = LaunchedApp.libraryIssue("2001").getIssue();
        article.articleId = ServiceStandIn.articleId(article.issue.getId().substring(0, 4), article.issue.getId().substring(4, 12), 0);
        Router router = activity.getRouter();

        ServiceLocator.getInstance().getPageController().openArticlePage(router, article);
        StandInRule.await(() -> LaunchedApp.top(router) instanceof SimilarArticlesController && LaunchedApp.top(router).getView() != null
                && NewsFeedFragmentTest.list(router) != null && NewsFeedFragmentTest.list(router).getChildCount() > 1);
        List<String> shown = texts(LaunchedApp.top(router).getView());
        assertTrue(shown.contains("Similar stories"));
        // the issue's other story, from the service's similars of the article
        assertTrue(shown.contains("Le Petit Quotidien News 2"));
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
