/*
 * Handles the result of an issue order for the radio listen fragment, routing both outcomes
 * through the locator's page controller. On success it opens the returned issues in the fragment's
 * activity. On failure it shows them through the fragment's dialog router.
 */
package app.feed.issue;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import kotlin.jvm.internal.Intrinsics;

import app.core.dialogs.OrderHelper;
import app.di.ServiceLocator;

public final class IssueCallback implements OrderHelper.OrderListener {
    public final RadioListenFragment fragment;
    public final ServiceLocator locator;

    public IssueCallback(RadioListenFragment radioListenFragment, ServiceLocator serviceLocator) {
        this.fragment = radioListenFragment;
        this.locator = serviceLocator;
    }

    @Override // app.core.dialogs.OrderHelper.OrderListener
    public void onSuccess(GetIssuesResponse getIssuesResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(getIssuesResponse, "response");
        // The locator is null-checked on each callback, so a callback built with a null locator
        // fails at its first response, not at construction.
        ServiceLocator serviceLocator = this.locator;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "locator");
        serviceLocator.getPageController().openIssues(this.fragment.getActivity(), getIssuesResponse);
    }

    @Override // app.core.dialogs.OrderHelper.OrderListener
    public void onError(GetIssuesResponse getIssuesResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(getIssuesResponse, "response");
        // When the fragment has no dialog router, the error response is dropped and nothing is
        // shown.
        com.bluelinelabs.conductor.Router dialogRouter = this.fragment.getDialogRouter();
        if (dialogRouter != null) {
            ServiceLocator serviceLocator = this.locator;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "locator");
            serviceLocator.getPageController().showIssues(dialogRouter, getIssuesResponse, false);
        }
    }
}
