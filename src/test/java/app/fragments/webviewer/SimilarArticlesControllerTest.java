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
import com.evsanor.pressreader.android.reading.seltanix.flows.DataProviderView;
import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;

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

    /** A home card counts its story's similar stories (show_related_articles); a tap on the count lists them. */
    @Test
    public void aHomeCardsMoreArticlesListsTheSimilarStories() throws Exception {
        MainActivity activity = launched.start();
        androidx.recyclerview.widget.RecyclerView home = NewsFeedControllerTest.homeList(activity);
        NewsFeedControllerTest.scrollTo(home, 1);
        TextView more = home.findViewHolderForAdapterPosition(1).itemView.findViewById(com.evsanor.stlouis.android.hc.R.id.status_similar);
        assertTrue(more.isShown());
        // its issue's three other stories
        assertTrue(more.getText().toString().equals(((android.app.Activity) activity).getString(com.evsanor.stlouis.android.hc.R.string.more_articles, 3)));

        more.performClick();
        FlowBlockListView[] similar = {null};
        StandInRule.await(() -> (similar[0] = similarFlow(((android.app.Activity) activity).getWindow().getDecorView())) != null
                && similar[0].adapter.getItemCount() > 2);
        assertTrue(texts(similar[0]).contains("Similar stories"));
        // the story's other stories (its issue's, as the service finds them), below the story itself
        NewsFeedControllerTest.scrollTo(similar[0].recyclerView, 1);
        assertTrue(texts(similar[0].recyclerView.findViewHolderForAdapterPosition(1).itemView).contains("Morning Ledger News 2"));
    }

    /** The similar stories' list the tap opened, once it stands in the view tree. */
    static FlowBlockListView similarFlow(View view) {
        if (view instanceof DataProviderView) {
            return (FlowBlockListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FlowBlockListView found = similarFlow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
