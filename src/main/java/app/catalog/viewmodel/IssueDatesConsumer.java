/*
 * Consumer of issue-list view states that fills the calendar with the dates of the loaded issues,
 * keeping the view model's selected date.
 */
package app.catalog.viewmodel;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.ArrayList;

import app.core.dialogs.ViewState;
import app.catalog.sync.Publication;

public final class IssueDatesConsumer<T> implements io.reactivex.functions.Consumer {
    public final IssueViewModel viewModel;
    public final CalendarView calendarView;

    public IssueDatesConsumer(IssueViewModel issueViewModel, CalendarView calendarView) {
        this.viewModel = issueViewModel;
        this.calendarView = calendarView;
    }

    @Override
    public void accept(Object o) {
        ViewState viewState = (ViewState) o;
        // Any state other than Success is ignored, so the calendar keeps its previous data.
        if (viewState instanceof ViewState.Success) {
            Iterable iterable = (Iterable) ((ViewState.Success) viewState).value();
            // Capacity is the collection's size, or 10 when the iterable is not a Collection.
            ArrayList<IssueDateInfo> arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (Publication issue : (Iterable<Publication>) iterable) {
                arrayList.add(new IssueDateInfo(issue.getIssueDate()));
            }
            // The calendar keeps its current state and gets an empty string as the last argument.
            this.calendarView.setData(this.viewModel.getResult().issueDate.date, arrayList, this.calendarView.getState(), "");
            // Whether the calendar may ask for more dates follows the state's isRetained flag.
            this.calendarView.setCanLoadDates(viewState.isRetained());
            // Redraws only after both the data and the load flag are set.
            this.calendarView.refreshView();
        }
    }
}
