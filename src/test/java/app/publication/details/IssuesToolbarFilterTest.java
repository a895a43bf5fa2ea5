/*
 * With the app signed in, the navigator builds its filtered screen for a Favorites filter on
 * titles 1001 and 1002, and that screen is pushed onto the main router. Tapping the search icon on
 * the issues screen's toolbar pushes a publications list. The issues screen stays directly beneath
 * the list in the backstack, and the list's view model holds a filter with the same ids.
 */
package app.publication.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/**
 * The publication issues screen (the navigator's filtered screen, as the home feed opens it for its titles): a
 * filter picked on its toolbar (ToolbarFilterListener) opens the publications list for that filter.
 */
@RunWith(RobolectricTestRunner.class)
public class IssuesToolbarFilterTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aFilterPickedOnTheToolbarOpensThePublicationsList() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.Favorites);
        // The filter gets the signed-in service and two title ids; the ids are what the list has
        // to carry over.
        filter.setService(app.service);
        filter.setCids(Arrays.asList("1001", "1002"));
        Controller screen = ServiceLocator.getInstance().getNavigator().createFilteredController(filter);
        main.getRouter().pushController(RouterTransaction.with(screen));
        // Idling the main looper lets the push finish, so the issues screen is on top with its
        // view attached.
        ShadowLooper.idleMainLooper();
        PublicationsIssuesFragment issues = (PublicationsIssuesFragment) LaunchedApp.top(main.getRouter());

        // The search icon is the toolbar tap under test, and the looper is idled again so the
        // list's push completes.
        issues.getView().findViewById(R.id.icon_search).performClick();
        ShadowLooper.idleMainLooper();

        PublicationsListController list = (PublicationsListController) LaunchedApp.top(main.getRouter());
        // The entry at size − 2 is the one just below the top, so the list was pushed over the
        // issues screen rather than replacing it.
        assertSame(issues, main.getRouter().getBackstack().get(main.getRouter().getBackstackSize() - 2).controller());
        // The list's view model filter carries the same id list, so the list shows the picked
        // filter's titles.
        assertEquals(filter.getCids(), PublicationsListController.getViewModel(list).getFilter().getCids());
    }
}
