package app.article.dialog;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.article.actions.ArticleContextPopup;
import app.article.actions.ArticleOpener;
import app.article.actions.ArticleOpenerTest;
import app.collections.ui.BookmarkCollectionsAdapter;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.ServiceStandIn;
import app.standin.StandInRule;

/** The article menu's save-to-collection dialog's "create new collection" row: the named collection is made and listed, checked. */
@RunWith(RobolectricTestRunner.class)
public class ArticleMenuDialogTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aCollectionMadeFromTheNewCollectionRowIsListed() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        Article article = new Article();
        article.articleId = ServiceStandIn.articleId("1001", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), 0);
        RecyclerView list = rows(saveToCollection(main, article));
        BookmarkCollectionsAdapter adapter = (BookmarkCollectionsAdapter) list.getAdapter();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) prompt.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Travel");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StandInRule.await(() -> adapter.collections.stream().anyMatch(c -> "Travel".equals(c.name)));
        Collection travel = adapter.collections.stream().filter(c -> "Travel".equals(c.name)).findFirst().get();
        assertTrue(adapter.checkedCollections.contains(travel));
        assertTrue(NewsApi.getCollections(app.service).blockingGet().toString().contains("\"Travel\""));
    }

    /** The article's menu opened in the app, and its Save to collection item tapped: the collection dialog it shows. */
    public static AlertDialog saveToCollection(MainActivity main, Article article) throws Exception {
        ArticleOpener opener = new ArticleOpener((Context) main);
        opener.listener = new ArticleOpenerTest.Listener();
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        StandInRule.await(() -> menu.collectionsJson != null);
        View save = ArticleOpenerTest.menuItem(menu, R.string.save_to_collection);
        assertTrue(menu.isShowing());
        save.performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's list of rows, laid out. */
    public static RecyclerView rows(AlertDialog dialog) {
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
