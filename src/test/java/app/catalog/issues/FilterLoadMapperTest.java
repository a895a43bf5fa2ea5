/*
 * Writes newspaper rows straight into the database of a newly created ServiceLocator. It then runs
 * FilterLoadMapper.apply with a NewspaperFilter for service 3. apply(false) yields a Single of
 * publications, which the test blocks on and reduces to their cids. apply(true) yields the given
 * empty list itself. The same filter is changed step by step: first its sort, then its cid list.
 * Each step builds a new mapper with the shared cache, which is released at the end.
 */
package app.catalog.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
import app.catalog.sync.Publication;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import io.reactivex.Single;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterLoadMapperTest {

    /**
     * Each row is one newspapers record; order_num drives the Order sort and visible is stored as
     * 1 or 0.
     */
    private static void row(SQLiteDatabase db, long serviceId, String cid, String title, int order, boolean visible) {
        ContentValues values = new ContentValues();
        values.put("service_id", serviceId);
        values.put("cid", cid);
        values.put("title", title);
        values.put("order_num", order);
        values.put("visible", visible ? 1 : 0);
        db.insert("newspapers", null, values);
    }

    /**
     * Unchecked cast: apply returns a plain Object, which here holds a Single of a Publication
     * list.
     */
    private static List<String> cids(Object single) {
        List<String> cids = new ArrayList<>();
        for (Publication publication : ((Single<List<Publication>>) single).blockingGet()) {
            cids.add(publication.cid);
        }
        return cids;
    }

    @Test
    public void theServicesListedTitlesComeSortedAndAnEmptyCatalogGivesTheMarker() {
        SQLiteDatabase db = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot())).databaseHelper.getDatabase();
        // Service 3 gets a and b visible and h hidden; service 4 gets o. Only a and b may appear.
        // With the default sort, order 1 puts a before b. Hidden h would come first with order 0
        // if it were listed.
        row(db, 3, "b", "Beacon", 2, true);
        row(db, 3, "a", "Zeitung", 1, true);
        row(db, 3, "h", "Hidden supplement", 0, false);
        row(db, 4, "o", "Other service", 0, true);
        Service service = new Service();
        service.id = 3;
        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.Mode.All);
        filter.setService(service);
        NewspaperCache cache = new NewspaperCache();
        List<Publication> empty = new ArrayList<>();

        assertEquals(Arrays.asList("a", "b"), cids(new FilterLoadMapper<>(cache, empty, filter).apply(false)));
        // Sorting by title reverses the pair: "Beacon" (b) comes before "Zeitung" (a).
        filter.setSort(NewspaperFilter.SortType.Title);
        assertEquals(Arrays.asList("b", "a"), cids(new FilterLoadMapper<>(cache, empty, filter).apply(false)));
        // The cid list narrows the result to a, while the title sort is still set.
        filter.setCidList(Collections.singletonList("a"));
        assertEquals(Collections.singletonList("a"), cids(new FilterLoadMapper<>(cache, empty, filter).apply(false)));

        // assertSame: true hands back the very list passed in, not a query result.
        assertSame(empty, ((Single<?>) new FilterLoadMapper<>(cache, empty, filter).apply(true)).blockingGet());
        cache.release();
    }
}
