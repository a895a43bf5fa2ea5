package app.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.catalog.issues.LatestIssuesRepository;
import app.catalog.sync.Publication;
import app.core.dialogs.ViewState;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.model.issues.IssueDatesStore;
import app.standin.ThemedActivity;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarPopupTest {

    @Test
    public void aTappedIssueDateClosesThePopupAndReachesTheCaller() {
        ThemedActivity activity = ThemedActivity.start();
        ServiceLocator locator = ServiceLocator.create(activity.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ContentValues row = new ContentValues();
        row.put("id", 3);
        row.put("name", "daily");
        row.put("activation_type", 1);
        row.put("account_number", 0);
        locator.databaseHelper.getDatabase().insert("services", null, row);
        locator.getServiceManager().refresh();
        Service service = locator.getServiceManager().getDefaultService();
        LatestIssuesRepository repository = new LatestIssuesRepository(0, 1000);
        IssueDatesStore store = new IssueDatesStore("1234", repository);
        List<Date> picked = new ArrayList<>();
        CalendarPopup popup = new CalendarPopup(activity, null, date -> {
            picked.add(date);
            return kotlin.Unit.INSTANCE;
        });
        popup.bind(store);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        Publication issue = new Publication();
        issue.issueDate = new Date();

        repository.obtainLatestIssuesSubject(new Pair<>(service, "1234")).onNext(new ViewState.Success<>(Collections.singletonList(issue), false));
        ShadowLooper.idleMainLooper();
        TextView day = enabledDay(popup.calendarView);
        day.performClick();

        assertEquals(Collections.singletonList(day.getTag()), picked);
        assertFalse(popup.isShowing());
    }

    private static TextView enabledDay(View view) {
        if (view instanceof TextView && view.isEnabled() && view.getTag() instanceof Date) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView day = enabledDay(((ViewGroup) view).getChildAt(i));
                if (day != null) {
                    return day;
                }
            }
        }
        return null;
    }
}
