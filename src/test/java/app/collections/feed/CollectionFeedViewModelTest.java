/*
 * Checks which defaults CollectionFeedViewModel takes from its arguments bundle when only a
 * profile id is given.
 */
package app.collections.feed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionFeedViewModelTest {

    @Before
    public void setUp() {
        // Creates the ServiceLocator before each test, so it exists when the view model is built.
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void aCollectionOpenedWithItsProfileShowsThatProfileAndTheLatestNewsByDefault() {
        Bundle args = new Bundle();
        args.putString("COLLECTION_PROFILE_ID", "owner-1");

        CollectionFeedViewModel model = new CollectionFeedViewModel(RuntimeEnvironment.getApplication(), args);

        assertEquals("owner-1", ((ViewState.Success<String>) model.getProfileIdState().getValue()).value());
        // No collection id is given in the arguments, and the model falls back to latest-news.
        assertEquals("latest-news", model.getCollection().collectionId);
    }
}
