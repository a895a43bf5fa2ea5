/*
 * Shows or hides the issue calendar as a Boolean stream emits; on true it first connects the
 * calendar to the latest-issues data for the current order. It keys a repository subject by
 * service and issue id, starts a load when the stored state calls for one, replaces any earlier
 * subscription held by the view model with one that feeds issue dates into the calendar, and
 * installs a date listener bound to the same key. Visibility is applied last, for both true and
 * false.
 */
package app.home;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.List;
import java.util.Objects;

import app.catalog.viewmodel.CalendarDateListener;
import app.catalog.viewmodel.IssueDatesConsumer;
import app.catalog.viewmodel.IssueViewModel;
import app.catalog.sync.Publication;
import app.core.dialogs.OrderHelper;
import app.core.dialogs.ViewState;
import app.features.NewsApi;
import app.catalog.issues.LatestIssuesRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class CalendarVisibilityConsumer implements Consumer<Boolean> {
    public final OrderController controller;
    public final IssueViewModel viewModel;
    public final CalendarView calendarView;

    public CalendarVisibilityConsumer(OrderController orderController, IssueViewModel issueViewModel, CalendarView calendarView) {
        this.controller = orderController;
        this.viewModel = issueViewModel;
        this.calendarView = calendarView;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            IssueViewModel issueViewModel = this.viewModel;
            CalendarView calendarView = this.calendarView;
            this.controller.getActivity();
            Objects.requireNonNull(issueViewModel);
            Intrinsics.checkNotNullParameter(calendarView, "view");
            OrderHelper.OrderState orderState = issueViewModel.result;
            // A result that was never assigned throws an uninitialized-property exception instead
            // of leaving the calendar unbound.
            if (orderState == null) {
                Intrinsics.throwUninitializedPropertyAccessException("result");
                throw null;
            } else if (orderState.issueDate != null && orderState.issueDate.date != null) {
                Service service = orderState.service;
                String issueId = orderState.issueId;
                // Service and issue id together form the key, so the same pair reaches the same
                // subject in the repository.
                Pair key = new Pair<>(service, issueId);
                io.reactivex.subjects.BehaviorSubject<ViewState<List<Publication>>> subject = issueViewModel.rateLimiter.obtainLatestIssuesSubject(key);
                ViewState<List<Publication>> state = subject.getValue();
                // The subject must already hold a value; an empty subject throws here.
                Intrinsics.checkNotNull(state);
                // A load starts only when the stored state reports nothing loaded yet.
                if (NewsApi.isInProgress(state)) {
                    LatestIssuesRepository latestIssuesRepository = issueViewModel.rateLimiter;
                    latestIssuesRepository.loadMoreLatestIssues(key, null);
                }
                // Disposing the earlier subscription first keeps repeated true emissions from
                // stacking several consumers on the same calendar.
                Disposable disposable = issueViewModel.disposable;
                if (disposable != null) {
                    disposable.dispose();
                    issueViewModel.disposable = null;
                }
                // Subscription happens on the io scheduler but values arrive on the Android main
                // thread, because the consumer updates a view; errors fall through to RxJava's
                // missing-handler.
                issueViewModel.disposable = subject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueDatesConsumer<>(issueViewModel, calendarView), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                calendarView.setSelectDateEnabled(true);
                calendarView.setListener(new CalendarDateListener(issueViewModel, key));
            }
        }
        this.calendarView.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
    }
}
