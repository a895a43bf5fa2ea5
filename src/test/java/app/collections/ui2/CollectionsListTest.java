package app.collections.ui2;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.collection.ui.CollectionViewController;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The list of collections as the program joins it: a publication's collection screen (the navigator's
 * openCollection with the publication's cid) shows its menu once the publisher's other public collections are loaded;
 * the menu opens their list (CollectionsFragment), and a collection picked there opens on its own screen (the list's
 * result, handed back through the activity to the collection's screen).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsListTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aCollectionPickedFromTheListOpensOnItsScreen() throws Exception {
        MainActivity main = app.start();
        app.signIn(main, "ann@example.com");
        // the publisher of "Morning Ledger" has made two of its collections public
        app.server.addAccount("desk@ledger.example", "secret", "Ledger", "Desk");
        app.server.setOwner("1001", "desk@ledger.example");
        int recipes = app.server.addCollection("desk@ledger.example", "Recipes");
        app.server.makePublic("desk@ledger.example", recipes);
        app.server.makePublic("desk@ledger.example", app.server.addCollection("desk@ledger.example", "Travel"));
        Collection collection = new Collection();
        collection.collectionId = String.valueOf(recipes);
        collection.name = "Recipes";
        ServiceLocator.getInstance().getNavigator().openCollection(main.getRouter(), "1001", collection, null);
        ShadowLooper.idleMainLooper();
        CollectionViewController screen = (CollectionViewController) LaunchedApp.top(main.getRouter());
        // the publisher's other collections: the menu shows once they are loaded
        StandInRule.await(() -> screen.model.getCollectionsState().getValue() instanceof ViewState.Success);
        View menu = screen.toolbar.findViewById(R.id.collection_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.performClick();
        ShadowLooper.idleMainLooper();
        CollectionsFragment list = (CollectionsFragment) LaunchedApp.top(main.getRouter());
        StandInRule.await(() -> list.collectionsList != null && list.collectionsList.getAdapter() != null
                && rowOf(list.collectionsList, "Travel") >= 0);
        int travel = rowOf(list.collectionsList, "Travel");
        RecyclerView.Adapter adapter = list.collectionsList.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list.collectionsList, adapter.getItemViewType(travel));
        adapter.bindViewHolder(row, travel);
        row.itemView.performClick();

        StandInRule.await(() -> LaunchedApp.top(main.getRouter()) instanceof CollectionViewController && LaunchedApp.top(main.getRouter()) != screen);
        Controller opened = LaunchedApp.top(main.getRouter());
        assertEquals("Travel", ((CollectionViewController) opened).model.getCollection().name);
    }

    /** The adapter position of the collection with the name, or -1 while it is not listed. */
    private static int rowOf(RecyclerView rows, String name) {
        CollectionsAdapter adapter = (CollectionsAdapter) rows.getAdapter();
        for (int at = 0; adapter.collections != null && at < adapter.collections.size(); at++) {
            if (name.equals(adapter.collections.get(at).name)) {
                return at;
            }
        }
        return -1;
    }
}
