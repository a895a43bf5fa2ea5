/*
 * Calendar callback for the issue screen: a picked date is written into the view model's result
 * and publication, then broadcast; a month change may page in more issue dates.
 */
package app.catalog.viewmodel;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import app.catalog.sync.Publication;

public final class CalendarDateListener implements CalendarView.CalendarListener {
    public final IssueViewModel viewModel;
    public final kotlin.Pair request;

    public CalendarDateListener(IssueViewModel issueViewModel, kotlin.Pair request) {
        this.viewModel = issueViewModel;
        this.request = request;
    }

    @Override
    public void onDateSelected(Date date) {
        // The result is updated first, so subscribers of the date event sent at the end read the
        // new date.
        this.viewModel.getResult().issueDate = new IssueDateInfo(date);
        IssueViewModel issueViewModel = this.viewModel;
        Publication newspaper = issueViewModel.newspaper;
        if (newspaper == null) {
            // Throws when the view model's publication was never set.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        newspaper.issueDate = date;
        issueViewModel.updateGroupItem();
        IssueViewModel issueViewModel2 = this.viewModel;
        issueViewModel2.getDateEvents().onNext(issueViewModel2.getResult().issueDate);
    }

    // Loads more dates when fewer than three months remain
    @Override
    public void onMonthChanged(int i, int i2) {
        // For example months 10 and 12 differ by 2, so more issues are requested with the stored
        // request and no callback.
        if (i2 - i < 3) {
            this.viewModel.rateLimiter.loadMoreLatestIssues(this.request, null);
        }
    }
}
