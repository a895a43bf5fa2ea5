/*
 * Writes three titles for service 3 into a fresh locator's database. Each title has a newspapers
 * row with a type ordinal and a favorite flag, plus a category_newspapers row linking it to a
 * category name. A fresh FilterLoadMapper is run for each filter that NewsApi builds, and the test
 * compares the cids it returns. n1 is a favorite newspaper in News, m1 is a magazine in Sports,
 * and n2 is a plain newspaper in Sports. So each filter should pick a different subset.
 */
package app.catalog.issues;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.catalog.sync.Category;
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.features.NewsApi;
import io.reactivex.Single;

/** The onboarding list's sections: favorites, a type's top titles and a category list only their own titles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SectionFiltersTest {

    /**
     * The title equals the cid, so a Title sort orders by cid. The type is stored as its enum
     * ordinal, so the rows follow PublicationType's declaration order.
     */
    private static void row(SQLiteDatabase db, String cid, Publication.PublicationType type, boolean favorite, String category) {
        ContentValues values = new ContentValues();
        values.put("service_id", 3);
        values.put("cid", cid);
        values.put("title", cid);
        values.put("visible", 1);
        values.put("type", type.ordinal());
        values.put("title_is_favorite", favorite ? 1 : 0);
        db.insert("newspapers", null, values);
        ContentValues link = new ContentValues();
        link.put("service_id", 3);
        link.put("category_name", category);
        link.put("cid", cid);
        db.insert("category_newspapers", null, link);
    }

    /**
     * The service is set on the filter before apply. Each call uses a new cache and an empty list,
     * so no result carries over between filters.
     */
    private static List<String> load(NewspaperFilter filter, Service service) {
        filter.setService(service);
        List<String> cids = new ArrayList<>();
        Object single = new FilterLoadMapper<>(new NewspaperCache(), new ArrayList<>(), filter).apply(false);
        for (Publication publication : ((Single<List<Publication>>) single).blockingGet()) {
            cids.add(publication.cid);
        }
        return cids;
    }

    @Test
    public void eachSectionListsOnlyItsTitles() {
        SQLiteDatabase db = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot())).databaseHelper.getDatabase();
        row(db, "n1", Publication.PublicationType.Newspaper, true, "News");
        row(db, "m1", Publication.PublicationType.Magazine, false, "Sports");
        row(db, "n2", Publication.PublicationType.Newspaper, false, "Sports");
        Service service = new Service();
        service.id = 3;

        // Only n1 has title_is_favorite set.
        assertEquals(Collections.singletonList("n1"), load(NewsApi.createFavoritesFilter(Collections.singletonList(service)), service));
        // m1 is the only Magazine row.
        assertEquals(Collections.singletonList("m1"), load(NewsApi.createTopMagazinesFilter(NewspaperFilter.SortType.Title), service));
        // Both titles linked under "Sports" appear, and the Title sort puts m1 before n2; n1 is
        // linked under News only.
        assertEquals(Arrays.asList("m1", "n2"), load(NewsApi.createCategoryFilter(new Category("sports", "Sports"), NewspaperFilter.SortType.Title), service));
    }
}
