package app.home.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.book.viewmodel.SearchViewModel;
import app.core.dialogs.ViewState;
import app.standin.StandInRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HubViewModelTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private void addNewspaper(SQLiteDatabase db, String cid, String title, int type, int order) {
        ContentValues values = new ContentValues();
        values.put("service_id", 1);
        values.put("cid", cid);
        values.put("title", title);
        values.put("type", type);
        values.put("visible", 1);
        values.put("order_num", order);
        db.insert("newspapers", null, values);
    }

    @Test
    public void hubListsTheCatalogsNewspapersAndMagazinesUnderTheirHeaders() throws InterruptedException {
        standIn.signIn("ann@example.com");
        SQLiteDatabase db = standIn.locator.databaseHelper.getDatabase();
        addNewspaper(db, "1001", "Daily One", 0, 0);
        addNewspaper(db, "1002", "Evening Two", 0, 1);
        addNewspaper(db, "2001", "Monthly Three", 1, 2);
        Application app = RuntimeEnvironment.getApplication();

        HubViewModel model = new HubViewModel(app, new SearchViewModel(app, null, true));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 300 && !rows.contains(app.getString(R.string.top_magazines)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            rows.clear();
            ViewState<List<HubItemView<?>>> state = model.getHubItems().getValue();
            if (state instanceof ViewState.Success) {
                for (HubItemView<?> row : state.getValue()) {
                    if (row instanceof HubItemView.PublicationsHeader) {
                        rows.add(((HubItemView.PublicationsHeader) row).getTitle());
                    } else if (row instanceof HubItemView.PublicationsSection) {
                        for (Object item : row.getItems()) {
                            rows.add(((HubItem.Newspaper) item).getNewspaper().getCid());
                        }
                    }
                }
            }
        }

        assertTrue(rows.toString(), rows.indexOf(app.getString(R.string.top_newspapers)) >= 0);
        int newspapers = rows.indexOf(app.getString(R.string.top_newspapers));
        List<String> cids = new ArrayList<>(rows.subList(newspapers + 1, newspapers + 3));
        cids.sort(null);
        assertEquals(List.of("1001", "1002"), cids);
        int magazines = rows.indexOf(app.getString(R.string.top_magazines));
        assertEquals(rows.toString(), List.of("2001"), rows.subList(magazines + 1, magazines + 2));
    }
}
