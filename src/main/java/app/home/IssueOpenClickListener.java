/*
 * On click, opens the current issue on a new screen. It collects the newspaper title, the
 * controller's cid, the issue date formatted as yyyyMMdd and the current service id, builds an
 * issue bundle from them, and pushes it on the router found for the controller's activity. A
 * missing newspaper, cid or issue date throws an uninitialized-property exception before any
 * navigation happens.
 */
package app.home;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.torsatra.BaseNavigator;
import app.catalog.sync.Publication;
import app.catalog.viewmodel.IssueViewModel;
import app.di.ServiceLocator;
import kotlin.jvm.internal.Intrinsics;

public final class IssueOpenClickListener implements View.OnClickListener {
    public final OrderController controller;
    public final IssueViewModel viewModel;

    public IssueOpenClickListener(OrderController orderController, IssueViewModel issueViewModel) {
        this.controller = orderController;
        this.viewModel = issueViewModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServiceLocator locator = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        BaseNavigator navigator = locator.getNavigator();
        Router findRouter = BaseNavigator.findRouter(this.controller.getActivity());
        Publication newspaper = this.viewModel.newspaper;
        if (newspaper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newspaper");
            throw null;
        }
        String title = newspaper.title;
        String cid = this.controller.cid;
        if (cid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cid");
            throw null;
        }
        // Locale.US keeps the formatted digits Western whatever the device locale; the pattern
        // writes year, month and day with no separators.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date issueDate = this.controller.issueDate;
        if (issueDate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueDate");
            throw null;
        }
        String format = dateFormat.format(issueDate);
        ServiceLocator locator2 = ServiceLocator.instance;
        Intrinsics.checkNotNullExpressionValue(locator2, "ServiceLocator.getInstance()");
        Service currentService = locator2.getServiceManager().getCurrentService();
        // With no current service this throws, so the push never happens.
        Intrinsics.checkNotNull(currentService);
        // The bundle is built with false as its last argument and pushed with -1 as its request
        // value.
        navigator.pushControllerForResult(findRouter, navigator.createIssueBundle(title, cid, format, currentService.getId(), false), -1);
    }
}
