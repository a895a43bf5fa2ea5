package app.article.dialog;

import static org.junit.Assert.assertTrue;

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

import app.collections.ui.BookmarkCollectionsAdapter;
import app.features.NewsApi;
import app.issue.parse.Article;
import app.opinion.ui.picker.OpinionPicker;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The save-to-collection dialog's "create new collection" row: the named collection is made and listed, checked. */
@RunWith(RobolectricTestRunner.class)
public class ArticleMenuDialogTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aCollectionMadeFromTheNewCollectionRowIsListed() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        Article article = new Article();
        // the dialog as the article menu builds it (ArticleContextPopup.showCollectionDialog)
        ArticleMenuDialog dialog = new ArticleMenuDialog((android.app.Activity) main, app.service, article.tags);
        dialog.content = new OpinionPicker(app.service, article, NewsApi.getCollections(app.service).blockingGet(), article.tags);
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView list = rows((AlertDialog) ShadowDialog.getLatestDialog());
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

    /** The dialog's list of rows, laid out. */
    public static RecyclerView rows(AlertDialog dialog) {
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
