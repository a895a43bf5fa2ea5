package app.seltanix.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.article.dialog.ArticleMenuDialogTest;
import app.collections.ui.CollectionsAdapter;
import app.features.NewsApi;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The bookmarks view's collection picker: a tapped collection row (CollectionEvent 4) is handed to the callback. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksDialogTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aTappedCollectionIsOpened() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        app.server.addCollection("ann@example.com", "Recipes");
        // blockingGet waits for the profile request, and the id is read from the ProfileId field
        // of the returned JSON.
        String profileId = NewsApi.getCurrentSocialProfile().blockingGet().getAsJsonObject().get("ProfileId").getAsString();
        // A one-element array lets the callback lambda store the pick, because locals captured by
        // a lambda must be effectively final.
        Collection[] picked = new Collection[1];
        BookmarksDialog dialog = new BookmarksDialog((android.app.Activity) main, app.service, profileId, null);
        // The callback is set before show, so a pick cannot arrive while it is still unset.
        dialog.callback = collection -> picked[0] = collection;
        dialog.show();
        // Polls pickerShown until the collections list is on screen; finding the row before then
        // would return null.
        StandInRule.await(BookmarksDialogTest::pickerShown);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = ArticleMenuDialogTest.rows(shown);

        // the rows: "create new collection" (hidden here), then Saved and Recipes
        ((CollectionsAdapter.CollectionViewHolder) list.findViewHolderForAdapterPosition(2)).contentView.performClick();
        // The click reports through the callback, which may run later, so the test waits until the
        // array slot is filled.
        StandInRule.await(() -> picked[0] != null);

        assertEquals("Recipes", picked[0].name);
        assertFalse(shown.isShowing());
    }

    /**
     * Returns false instead of throwing when there is no dialog, when the dialog is not a showing
     * AlertDialog, or when its custom frame is empty or holds something other than a RecyclerView
     * with a CollectionsAdapter, so await can call it repeatedly.
     */
    private static boolean pickerShown() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The custom frame is looked up only on a showing AlertDialog; any other case gives null,
        // which the next line rejects.
        android.view.ViewGroup custom = latest instanceof AlertDialog && latest.isShowing() ? latest.findViewById(androidx.appcompat.R.id.custom) : null;
        return custom != null && custom.getChildAt(0) instanceof RecyclerView
                && ((RecyclerView) custom.getChildAt(0)).getAdapter() instanceof CollectionsAdapter;
    }
}
