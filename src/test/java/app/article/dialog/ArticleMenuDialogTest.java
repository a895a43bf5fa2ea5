/*
 * Runs the app signed in and exercises the collection picker reached from an article's menu. The
 * first test opens the context popup through saveToCollection, uses the create-new row to name a
 * collection, and waits until both the adapter and the server have it. The second test creates a
 * collection on the server and opens a story page through ArticleDetailsFragmentTest. It reaches
 * the picker through pickerFromMore and checks the picker's buttons, then ticks the collection and
 * confirms. Once the story is bookmarked, it reopens the menu and expects the subtitle and the
 * ticked box. rows() lays out the picker's RecyclerView, so its rows exist as child views before
 * they are looked up.
 */
package app.article.dialog;

import static org.junit.Assert.assertEquals;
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
import app.fragments.webviewer.ArticleDetailsFragment;
import app.fragments.webviewer.ArticleDetailsFragmentTest;
import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsViewTest;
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

        // The row at position 0 is tapped as the create-new row, which opens a naming prompt as
        // the latest dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) prompt.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Travel");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The new collection reaches the adapter later than the tap, so the test polls its
        // collections by name.
        StandInRule.await(() -> adapter.collections.stream().anyMatch(c -> "Travel".equals(c.name)));
        Collection travel = adapter.collections.stream().filter(c -> "Travel".equals(c.name)).findFirst().get();
        assertTrue(adapter.checkedCollections.contains(travel));
        // The server check searches the collections' JSON text for the quoted name.
        assertTrue(NewsApi.getCollections(app.service).blockingGet().toString().contains("\"Travel\""));
    }

    /**
     * A story saved to a collection from its page's More menu: the menu opened again names the collection, and its
     * picker ticks it; the picker's OK and Cancel read on the dialog's white.
     */
    @Test
    public void aSavedStorysPickerTicksItsCollectionAndItsButtonsRead() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        NewsApi.createCollection(app.service, "Trips to the coast").blockingGet();
        ArticleDetailsFragmentTest.openSecondCard(main, new String[1]);
        // Before anything is saved, the save item's subtitle is the empty string.
        AlertDialog picker = pickerFromMore(main, "");
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            android.widget.Button shown = picker.getButton(button);
            assertTrue(shown.isShown());
            // Each button's text colour must reach a contrast ratio of at least 4.5:1 against
            // white.
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(shown.getCurrentTextColor(), android.graphics.Color.WHITE) >= 4.5);
            // The background tint's alpha must be 0 for the button's current drawable state, so
            // the button shows no filled background.
            assertEquals(0, android.graphics.Color.alpha(shown.getBackgroundTintList().getColorForState(shown.getDrawableState(), 0)));
        }
        collectionBox(rows(picker), "Trips to the coast").performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the picker bookmarks the story later than the click, so the test waits on the
        // details view's article.
        StandInRule.await(() -> ArticleDetailsViewTest.details(LaunchedApp.top(main.getRouter()).getView()).article.isBookmarked());

        // Reopening the menu waits until the subtitle names the chosen collection, so the picker
        // read next reflects the save.
        AlertDialog again = pickerFromMore(main, "Collections: Trips to the coast");
        assertTrue(collectionBox(rows(again), "Trips to the coast").isChecked());
    }

    /** The article page's More menu opened, once it has the collections and its save item reads the given subtitle, and that item tapped: the picker. */
    static AlertDialog pickerFromMore(MainActivity main, String subtitle) throws Exception {
        // The opener is the menu controller of the ArticleDetailsFragment on top of the main
        // router.
        ArticleOpener opener = ((ArticleDetailsFragment) LaunchedApp.top(main.getRouter())).articleController.menuController;
        // The previous presenter is kept so that the wait below accepts only a popup opened by
        // this click, not one from an earlier call.
        Object before = opener.primaryPresenter;
        LaunchedApp.top(main.getRouter()).getView().findViewById(R.id.tools_more_icon).performClick();
        // The popup is usable once its collections JSON is loaded and its bookmark item exists
        // with the expected subtitle.
        StandInRule.await(() -> opener.primaryPresenter != before && ((ArticleContextPopup) opener.primaryPresenter).collectionsJson != null
                && ((ArticleContextPopup) opener.primaryPresenter).bookmarkItem != null && subtitle.equals(((ArticleContextPopup) opener.primaryPresenter).bookmarkItem.subtitle));
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        android.widget.ListView items = (android.widget.ListView) menu.getContentView();
        int at = 0;
        // The loop compares by identity, stopping at the adapter position that holds the popup's
        // own bookmarkItem.
        while (items.getAdapter().getItem(at) != menu.bookmarkItem) {
            at++;
        }
        // A fresh row view built by the adapter for that position is clicked, rather than a child
        // of the ListView.
        items.getAdapter().getView(at, null, items).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The check box of the picker's row of the named collection. */
    static android.widget.CheckBox collectionBox(RecyclerView list, String name) {
        // Only the rows that rows() has laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(R.id.label_name);
            if (label != null && name.equals(label.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.selection);
            }
        }
        // A missing row fails the test with the collection's name in the message.
        throw new AssertionError("no row of " + name);
    }

    /** The article's menu opened in the app, and its Save to collection item tapped: the collection dialog it shows. */
    public static AlertDialog saveToCollection(MainActivity main, Article article) throws Exception {
        ArticleOpener opener = new ArticleOpener((Context) main);
        opener.listener = new ArticleOpenerTest.Listener();
        opener.openArticle(article, 10, 10, null, false, true);
        ArticleContextPopup menu = (ArticleContextPopup) opener.primaryPresenter;
        // The test waits for the popup's collections JSON before tapping save, so the dialog is
        // built with it.
        StandInRule.await(() -> menu.collectionsJson != null);
        View save = ArticleOpenerTest.menuItem(menu, R.string.save_to_collection);
        assertTrue(menu.isShowing());
        save.performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's list of rows, laid out. */
    public static RecyclerView rows(AlertDialog dialog) {
        // The list is taken as the first child of the alert dialog's custom panel.
        RecyclerView list = (RecyclerView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // measure(0, 0) passes an UNSPECIFIED measure spec in both directions.
        list.measure(0, 0);
        // Laying the list out at 480 by 1600 px makes the RecyclerView create child views for the
        // rows that fit.
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
