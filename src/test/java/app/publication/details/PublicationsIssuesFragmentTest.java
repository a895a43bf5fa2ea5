/*
 * Robolectric tests of the category issues screen. Each test signs a reader in through the
 * StandInRule and writes catalogue rows straight into the local database. It then opens
 * PublicationsIssuesFragment as a router's root, filtered to Sports, and waits for the screen's
 * grid adapter. The rows go in before the screen opens, so its first load can find them. The retry
 * test hides the category table by renaming it, so the first load fails, and restores it before
 * tapping retry.
 */
package app.publication.details;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;


import app.catalog.sync.Category;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** A category's issues screen lists the catalogue's publications of that category. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicationsIssuesFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    /**
     * Two rows per title: the provider's newspaper row, then a category_newspapers row that ties
     * the cid to a category name under the same service id.
     */
    private void addNewspaper(SQLiteDatabase db, Service service, String cid, String category) {
        standIn.locator.getNewspaperProvider().insertNewspaper(db, service.id, cid, true, 0);
        ContentValues row = new ContentValues();
        row.put("service_id", service.id);
        row.put("category_name", category);
        row.put("cid", cid);
        db.insert("category_newspapers", null, row);
    }

    /** Two Sports titles and a Business one in the catalogue. */
    private void addTitles(SQLiteDatabase db, Service service) {
        // Two Sports titles and one Business title, so a correct Sports filter must leave out
        // 2001.
        addNewspaper(db, service, "1001", "Sports");
        addNewspaper(db, service, "1002", "Sports");
        addNewspaper(db, service, "2001", "Business");
    }

    /** The Sports category's issues screen. */
    private PublicationsIssuesFragment openSports(Service service) {
        // The category is set both as the filter's Category and as its client categories, each
        // named Sports.
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.setService(service);
        filter.category = new Category("Sports", "Sports");
        filter.setClientCategories("Sports");
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        // The screen is made the root of a router on a themed activity, which attaches it so
        // getView() and listView exist for the tests.
        Router router = ThemedActivity.startRouter();
        PublicationsIssuesFragment screen = new PublicationsIssuesFragment(args);
        router.setRoot(RouterTransaction.with(screen));
        return screen;
    }

    @Test
    public void aCategoryListsItsPublications() throws Exception {
        Service service = standIn.signInAndSelect("ann@example.com");
        addTitles(standIn.locator.databaseHelper.getDatabase(), service);
        PublicationsIssuesFragment screen = openSports(service);

        StandInRule.await(() -> screen.listView.itemsRecycler.getAdapter() != null);
        RecyclerView.Adapter<?> grid = screen.listView.itemsRecycler.getAdapter();
        // Expected 2: titles 1001 and 1002 are Sports, while 2001 is Business and stays out of the
        // grid.
        assertEquals(2, grid.getItemCount());
    }

    /** A load that fails shows the retry button; tapped once the catalogue answers, it lists the publications. */
    @Test
    public void retryAfterAFailedLoadListsThePublications() throws Exception {
        standIn.startMainComponent();
        Service service = standIn.signInAndSelect("ann@example.com");
        SQLiteDatabase db = standIn.locator.databaseHelper.getDatabase();
        addTitles(db, service);
        // With the category table renamed, the screen's load finds no category_newspapers table
        // and fails, which shows the loading status view's retry button.
        db.execSQL("ALTER TABLE category_newspapers RENAME TO category_newspapers_held");
        PublicationsIssuesFragment screen = openSports(service);
        View retry = screen.getView().<LoadingStatusView>findViewById(R.id.publications_list_loading_status_view).getButton();
        StandInRule.await(retry::isShown);
        // The table is renamed back only after the retry button shows, so the first load has
        // already failed and the retried load can find the three titles.
        db.execSQL("ALTER TABLE category_newspapers_held RENAME TO category_newspapers");

        retry.performClick();

        StandInRule.await(() -> screen.listView.itemsRecycler.getAdapter() != null);
        // The retried load lists the same two Sports titles as a load that never failed.
        assertEquals(2, screen.listView.itemsRecycler.getAdapter().getItemCount());
    }
}
