/*
 * Refreshes three parts of the order screen each time new issue date info arrives. The calendar is
 * redrawn, the thumbnail is rebound to a fresh issue action built from the controller's
 * subscription, and the date label gets the view model's date text. The emitted info is not read;
 * the view model supplies all the data.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.view.CalendarView;
import com.evsanor.stlouis.android.hc.R;

import app.catalog.filter.AllFilterCatalog;
import app.catalog.viewmodel.IssueViewModel;
import io.reactivex.functions.Consumer;

public final class IssueViewsUpdater implements Consumer<IssueDateInfo> {
    public final OrderController controller;
    public final IssueViewModel viewModel;

    public IssueViewsUpdater(OrderController orderController, IssueViewModel issueViewModel) {
        this.controller = orderController;
        this.viewModel = issueViewModel;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(IssueDateInfo issueDateInfo) {
        // Each lookup reads the controller's view again, and a null view or a missing child skips
        // only that part, so an emission while no view is attached changes nothing.
        View view = this.controller.getView();
        CalendarView calendarView = view != null ? (CalendarView) view.findViewById(R.id.calendar_view) : null;
        if (calendarView != null) {
            calendarView.refreshView();
        }
        AllFilterCatalog createIssueAction = this.viewModel.createIssueAction(this.controller.getSubscription());
        View view2 = this.controller.getView();
        OrderThumbnailView orderThumbnailView = view2 != null ? (OrderThumbnailView) view2.findViewById(R.id.thumbnailView) : null;
        if (orderThumbnailView != null) {
            orderThumbnailView.bind(createIssueAction);
        }
        View view3 = this.controller.getView();
        TextView textView = view3 != null ? (TextView) view3.findViewById(R.id.issue_date) : null;
        if (textView != null) {
            textView.setText(this.viewModel.getDateText());
        }
    }
}
