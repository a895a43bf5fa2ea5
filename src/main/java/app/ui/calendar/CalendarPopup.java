/*
 * Popup window that shows a CalendarView of the dates an IssueDatesStore publishes. bind
 * subscribes to the store's subject, feeds successful date lists into the calendar, and asks the
 * repository for a load when the state is idle. It also installs a listener that handles picked
 * dates and asks for more dates near the last month. Picking a date dismisses the popup, which
 * disposes the subscription. The date then goes to the onDateSelected callback or, when there is
 * none, the navigator opens that issue on the parent router.
 */
package app.ui.calendar;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.catalog.issues.LatestIssuesRepository;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.model.issues.IssueDatesStore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class CalendarPopup extends PopupWindow {
    public final CalendarView calendarView;
    public final Context context;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final com.bluelinelabs.conductor.Router parent;
    /**
     * Optional; when it is null a pick falls back to navigation through parent, and when both are
     * null a pick only dismisses the popup.
     */
    public final Function1<Date, Unit> onDateSelected;

    public CalendarPopup(Context context, com.bluelinelabs.conductor.Router parent, Function1<? super Date, Unit> onDateSelected) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.parent = parent;
        this.onDateSelected = (Function1<Date, Unit>) onDateSelected;
        this.calendarView = new CalendarView(context, null);
        setContentView(this.calendarView);
        // On large screens the width is fixed at 400dp converted to pixels.
        setWidth(NewsApi.isLargeScreen() ? NewsApi.dpToPx(400) : -2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Both the data subscription and the calendar listener are set here, so an unbound popup has
     * neither.
     */
    public final void bind(IssueDatesStore issueDatesStore) {
        Intrinsics.checkNotNullParameter(issueDatesStore, "model");
        this.disposables.add(issueDatesStore.issuesSubject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                ViewState state = (ViewState) o;
                // Success replaces the calendar's dates with the list, keeps the calendar's
                // current state, and allows further loading only when the state reports more.
                if (state instanceof ViewState.Success) {
                    CalendarPopup.this.calendarView.setData(null, (List) state.getValue(), CalendarPopup.this.calendarView.getState(), "");
                    CalendarPopup.this.calendarView.setCanLoadDates(state.getHasMore());
                    CalendarPopup.this.calendarView.refreshView();
                } else if (state instanceof ViewState.Idle) {
                    Service service = issueDatesStore.service;
                    Intrinsics.checkNotNull(service);
                    String cid = issueDatesStore.cid;
                    Pair pair = new Pair<>(service, cid);
                    Object latest = issueDatesStore.repository.obtainLatestIssuesSubject(pair).getValue();
                    // The repository subject must already hold a value for this pair, or
                    // checkNotNull throws.
                    Intrinsics.checkNotNull(latest);
                    if (NewsApi.needsReload((ViewState) latest)) {
                        issueDatesStore.repository.loadMoreLatestIssues(pair, null);
                    }
                }
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        this.calendarView.setListener(new CalendarView.CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // Dismissing first disposes the data subscription before the callback or
                // navigation runs.
                CalendarPopup.this.dismiss();
                CalendarPopup popup = CalendarPopup.this;
                Function1<Date, Unit> callback = popup.onDateSelected;
                if (callback != null) {
                    callback.invoke(date);
                } else if (popup.parent != null) {
                    ServiceLocator serviceLocator = ServiceLocator.getInstance();
                    Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                    serviceLocator.getNavigator().openIssueForDate(CalendarPopup.this.parent, issueDatesStore.cid, date);
                }
            }

            @Override
            public void onMonthChanged(int position, int count) {
                Objects.requireNonNull(issueDatesStore);
                ServiceLocator serviceLocator = ServiceLocator.getInstance();
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                Service service = serviceLocator.getServiceManager().getCurrentService();
                // Load more dates when close to the end
                if (service != null && count - position < 3) {
                    LatestIssuesRepository repository = issueDatesStore.repository;
                    String cid = issueDatesStore.cid;
                    repository.reloadLatestIssuesIfNeeded(new Pair<>(service, cid));
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Once disposed, a CompositeDisposable disposes anything added later, so a bind after
        // dismiss gets no updates.
        this.disposables.dispose();
    }

    @Override
    public void showAsDropDown(View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // On other screens the popup is centred, and the anchor only supplies the window to attach
        // to. On large screens the popup's top-left corner goes at the anchor's top-left screen
        // position, so it covers the anchor rather than dropping below it.
        if (!NewsApi.isLargeScreen()) {
            showAtLocation(anchor, Gravity.CENTER, 0, 0);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0], location[1]);
    }
}
