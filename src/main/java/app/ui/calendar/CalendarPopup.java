package app.ui.calendar;

import a1.h;
import a1.n;
import a1.u.b.l;
import a1.u.c.i;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

import n1.b.d0.e;

/**
 * Popup hosting a CalendarView; on large screens it is a fixed 400dp wide dropdown, otherwise
 * wraps its content.
 */
public final class CalendarPopup extends PopupWindow {
    public final CalendarView calendarView;
    public final Context context;
    public final n1.b.c0.a disposables = new n1.b.c0.a();
    public final k.c.a.i parent;
    public final l<Date, n> onDateSelected;

    public CalendarPopup(Context context, k.c.a.i parent, l<? super Date, n> onDateSelected) {
        super(context);
        i.e(context, "context");
        this.context = context;
        this.parent = parent;
        this.onDateSelected = (l<Date, n>) onDateSelected;
        this.calendarView = new CalendarView(context, null);
        setContentView(this.calendarView);
        setWidth(NewsApi.isLargeScreen() ? NewsApi.dpToPx(400) : -2);
        setHeight(-2);
        setFocusable(true);
        // A transparent background drawable lets the popup draw without a frame and be dismissed
        // by touches outside it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void bind(IssueDatesStore issueDatesStore) {
        i.e(issueDatesStore, "model");
        // Updates arrive on the main thread; the subscription lives in disposables and ends on
        // dismiss.
        this.disposables.c(issueDatesStore.issuesSubject.m(n1.b.b0.a.a.a()).n(new e() {
            @Override
            public void accept(Object o) {
                ViewState state = (ViewState) o;
                if (state instanceof ViewState.Success) {
                    CalendarPopup.this.calendarView.setData(null, (List) state.getValue(), CalendarPopup.this.calendarView.getState(), "");
                    CalendarPopup.this.calendarView.setCanLoadDates(state.hasMore);
                    CalendarPopup.this.calendarView.refresh();
                } else if (state instanceof ViewState.Idle) {
                    // Idle means nothing is loaded yet, so a reload is started only if the latest
                    // issues state asks for it.
                    Service service = issueDatesStore.service;
                    i.c(service);
                    String cid = issueDatesStore.cid;
                    h pair = new h<>(service, cid);
                    Object latest = issueDatesStore.repository.obtainLatestIssuesSubject2(pair).r();
                    i.c(latest);
                    if (NewsApi.needsReload((ViewState) latest)) {
                        LatestIssuesRepository.reload(issueDatesStore.repository, pair, null, 2);
                    }
                }
            }
        }, n1.b.e0.b.a.e, n1.b.e0.b.a.c, n1.b.e0.b.a.d));
        this.calendarView.setListener(new CalendarView.Listener() {
            @Override
            public void onDateClicked(Date date) {
                CalendarPopup.this.dismiss();
                CalendarPopup popup = CalendarPopup.this;
                l<Date, n> callback = popup.onDateSelected;
                // An explicit callback wins; without one and with a parent, the issue for that
                // date is opened instead.
                if (callback != null) {
                    callback.r(date);
                } else if (popup.parent != null) {
                    ServiceLocator serviceLocator = ServiceLocator.AppContext;
                    i.d(serviceLocator, "ServiceLocator.getInstance()");
                    serviceLocator.getNavigationController().openIssue(CalendarPopup.this.parent, issueDatesStore.cid, date);
                }
            }

            @Override
            public void onPageChanged(int position, int count) {
                Objects.requireNonNull(issueDatesStore);
                ServiceLocator serviceLocator = ServiceLocator.AppContext;
                i.d(serviceLocator, "ServiceLocator.getInstance()");
                Service service = serviceLocator.getServiceManager().getCurrentService();
                // Load more dates when close to the end
                if (service != null && count - position < 3) {
                    LatestIssuesRepository repository = issueDatesStore.repository;
                    String cid = issueDatesStore.cid;
                    repository.loadNext(new h<>(service, cid));
                }
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing after super.dismiss stops the store updates, so a popup cannot be reused with
        // the same subscription after dismissal.
        this.disposables.d();
    }

    @Override
    public void showAsDropDown(View anchor) {
        i.e(anchor, "anchor");
        if (!NewsApi.isLargeScreen()) {
            // Small screens centre the popup; large screens pin its top-left corner to the
            // anchor's on-screen position.
            showAtLocation(anchor, 17, 0, 0);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, 8388659, location[0], location[1]);
    }
}
