/*
 * Checks the collections view model from its arguments alone, with a new service locator set up
 * before each test. One test hands the model a profile id and a prepared list and reads the result
 * straight off its live data, with no loading step between. The other builds a model with an empty
 * list and runs its JSON mapper over a three-item array to see which items are kept.
 */
package app.collections.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.article.actions.collections.CollectionList;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionsViewModelTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of the view model's construction in both tests.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void theCollectionsHandedToTheListAreShownAtOnce() {
        Collection sport = new Collection();
        sport.collectionId = "sport";
        ArrayList<Collection> collections = new ArrayList<>();
        collections.add(sport);
        Bundle args = new Bundle();
        args.putString("COLLECTIONS_PROFILE_ID", "owner-1");
        args.putParcelableArrayList("COLLECTIONS", collections);

        CollectionsViewModel model = new CollectionsViewModel(RuntimeEnvironment.getApplication(), args);

        // The value is read right after the constructor returns, so this holds only if the
        // handed-in list is already published as a Success by then, without waiting on any load.
        ViewState<CollectionList> state = model.getCollectionsResult().getValue();
        assertTrue(state instanceof ViewState.Success);
        CollectionList list = ((ViewState.Success<CollectionList>) state).value();
        assertEquals("owner-1", list.profileId);
        assertEquals("sport", list.get(0).collectionId);
    }

    @Test
    public void theChannelListKeepsOnlyTopicCollectionsAndLeavesOutTheLatestNews() {
        Bundle args = new Bundle();
        args.putString("COLLECTIONS_PROFILE_ID", "owner-1");
        args.putParcelableArrayList("COLLECTIONS", new ArrayList<Collection>());
        CollectionsViewModel model = new CollectionsViewModel(RuntimeEnvironment.getApplication(), args);

        // Two items share type 2 ("latest-news" and "sport") and one has type 3 ("mine"); only
        // "sport" is expected back, so the type-3 item and the latest-news id are both dropped
        // even though the latter's type matches.
        List<? extends Collection> kept = new CollectionsMapper(model).apply(JsonParser.parseString(
                "[{\"id\":\"latest-news\",\"type\":2,\"name\":\"Latest\"},{\"id\":\"sport\",\"type\":2,\"name\":\"Sport\"},"
                        + "{\"id\":\"mine\",\"type\":3,\"name\":\"mine\"}]"));

        assertEquals(1, kept.size());
        assertEquals("sport", kept.get(0).collectionId);
    }
}
