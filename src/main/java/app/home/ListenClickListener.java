package app.home;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.sync.Publication;
import app.catalog.viewmodel.IssueViewModel;
import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;
import app.issue.dialog.NewspaperItem;
import app.torsatra.BaseNavigator;

/**
 * Opens the listening screen for the issue on the order screen, as the library list's listen
 * button does.
 */
public final class ListenClickListener implements View.OnClickListener {
    public final BaseController controller;
    public final IssueViewModel viewModel;

    public ListenClickListener(BaseController controller, IssueViewModel viewModel) {
        this.controller = controller;
        this.viewModel = viewModel;
    }

    @Override
    public void onClick(View v) {
        BaseNavigator navigator = ServiceLocator.getInstance().getNavigator();
        Publication newspaper = viewModel.newspaper;
        Service service = viewModel.result.service;
        navigator.pushControllerForResult(controller.getRouter(), navigator.createIssueBundle(newspaper.title, newspaper.cid,
                NewspaperItem.Companion.getDATE_FORMAT().format(newspaper.issueDate), service != null ? service.getName() : null, false), -1);
    }
}
