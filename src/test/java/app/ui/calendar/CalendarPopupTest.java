/*
 * Shows a calendar popup in a themed activity, bound to an issue-dates store over a repository,
 * and feeds the repository's issue subject for one service and publication id. One test taps an
 * enabled day and expects its date to reach the callback and the popup to close. The other test
 * loads three months of dates and steps back two months. It then reloads with only the latest two
 * months and expects the popup to show the older remaining month, with its next button leading to
 * the current month.
 */
package app.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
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
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarPopupTest {

    @Test
    public void aTappedIssueDateClosesThePopupAndReachesTheCaller() {
        ThemedActivity activity = ThemedActivity.start();
        Service service = dailyService(activity);
        LatestIssuesRepository repository = new LatestIssuesRepository(0, 1000);
        // The store and the subject fed below both use "1234", so the dates emitted are the ones
        // the bound store reads.
        IssueDatesStore store = new IssueDatesStore("1234", repository);
        List<Date> picked = new ArrayList<>();
        // The Kotlin callback collects each picked date and returns Unit.
        CalendarPopup popup = new CalendarPopup(activity, null, date -> {
            picked.add(date);
            return kotlin.Unit.INSTANCE;
        });
        // The popup is bound and shown before any dates arrive; the emission below then fills the
        // calendar.
        popup.bind(store);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        Publication issue = new Publication();
        issue.issueDate = new Date();

        repository.obtainLatestIssuesSubject(new Pair<>(service, "1234")).onNext(new ViewState.Success<>(Collections.singletonList(issue), false));
        ShadowLooper.idleMainLooper();
        // Only today's date is fed, so the enabled day found is expected to be today's.
        TextView day = enabledDay(popup.calendarView);
        day.performClick();

        // The callback is expected to receive the date stored in the day's tag.
        assertEquals(Collections.singletonList(day.getTag()), picked);
        assertFalse(popup.isShowing());
    }

    /** The user steps back two months; a reload then brings the dates of the last two months only: the popup shows the older of them, and its next-month button leads to this month. */
    @Test
    public void aShorterDateListAfterSteppingBackShowsAMonthItHas() {
        ThemedActivity activity = ThemedActivity.start();
        Service service = dailyService(activity);
        LatestIssuesRepository repository = new LatestIssuesRepository(0, 1000);
        CalendarPopup popup = new CalendarPopup(activity, null, date -> kotlin.Unit.INSTANCE);
        popup.bind(new IssueDatesStore("1234", repository));
        popup.showAsDropDown(activity.getWindow().getDecorView());
        List<Publication> threeMonths = new ArrayList<>();
        Calendar month = Calendar.getInstance();
        // Builds three dates one month apart: now, a month ago and two months ago. Calendar.add
        // keeps the day of month where it can and clamps it otherwise, so 31 March steps to the
        // last day of February.
        for (int i = 0; i < 3; i++, month.add(Calendar.MONTH, -1)) {
            Publication issue = new Publication();
            issue.issueDate = month.getTime();
            threeMonths.add(issue);
        }
        // The subject is kept so the same one can be fed twice.
        BehaviorSubject<ViewState<List<Publication>>> issues = repository.obtainLatestIssuesSubject(new Pair<>(service, "1234"));
        issues.onNext(new ViewState.Success<>(threeMonths, false));
        ShadowLooper.idleMainLooper();
        CalendarView.CalendarHeader header = popup.calendarView.header;
        // Month labels are recorded as the header shows them, so the checks need no date
        // formatting.
        String thisMonth = header.monthText.getText().toString();
        header.prevButton.performClick();
        String lastMonth = header.monthText.getText().toString();
        // The second step shows the month two months back, the oldest date loaded.
        header.prevButton.performClick();

        // subList(0, 2) keeps now and a month ago, dropping the month on screen.
        issues.onNext(new ViewState.Success<>(threeMonths.subList(0, 2), false));
        ShadowLooper.idleMainLooper();
        // The popup is expected to fall back to last month, the older month still present, rather
        // than stay on a month with no dates.
        assertEquals(lastMonth, header.monthText.getText().toString());
        header.nextButton.performClick();

        assertEquals(thisMonth, header.monthText.getText().toString());
    }

    /** The app's services hold one, "daily", its default. */
    private static Service dailyService(ThemedActivity activity) {
        ServiceLocator locator = ServiceLocator.create(activity.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        ContentValues row = new ContentValues();
        row.put("id", 3);
        row.put("name", "daily");
        row.put("activation_type", 1);
        row.put("account_number", 0);
        locator.databaseHelper.getDatabase().insert("services", null, row);
        locator.getServiceManager().refresh();
        return locator.getServiceManager().getDefaultService();
    }

    /**
     * Depth-first search for the first enabled TextView whose tag is a Date, checking the view
     * itself first, or null when there is none; disabled days and labels without a Date tag are
     * passed over.
     */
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
