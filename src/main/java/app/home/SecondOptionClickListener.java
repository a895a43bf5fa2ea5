/*
 * Opens an issue through the view model on click, passing 2 and false to openIssue, where the
 * first-option listener passes 0 and true.
 */
package app.home;

import android.view.View;

import app.catalog.viewmodel.IssueViewModel;

public final class SecondOptionClickListener implements View.OnClickListener {
    public final IssueViewModel viewModel;

    public SecondOptionClickListener(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.viewModel.openIssue(2, false);
    }
}
