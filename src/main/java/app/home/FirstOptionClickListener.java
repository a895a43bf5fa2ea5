/*
 * Opens an issue through the view model when the view is clicked, passing 0 and true to openIssue.
 */
package app.home;

import android.view.View;

import app.catalog.viewmodel.IssueViewModel;

public final class FirstOptionClickListener implements View.OnClickListener {
    public final IssueViewModel viewModel;

    public FirstOptionClickListener(IssueViewModel issueViewModel) {
        this.viewModel = issueViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.viewModel.openIssue(0, true);
    }
}
