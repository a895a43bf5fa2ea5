/*
 * Callable that fetches issues for the newspaper id, issue date, supplements flag and service held
 * in the fragment's issues response. The values are read only when call runs, so later changes to
 * that response are used.
 */
package app.fragments.webviewer;

import app.features.NewsApi;

import java.util.concurrent.Callable;

public final class IssuesLoader implements Callable {
    public final PaymentConfirmationFragment host;

    public IssuesLoader(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.host = paymentConfirmationFragment;
    }

    @Override
    public final Object call() throws Exception {
        PaymentConfirmationFragment paymentConfirmationFragment = this.host;
        return NewsApi.getIssues(paymentConfirmationFragment.issuesResponse.getNewspaperId(), paymentConfirmationFragment.issuesResponse.getIssueDate(), paymentConfirmationFragment.issuesResponse.includeSupplements, paymentConfirmationFragment.issuesResponse.service, null, true);
    }
}
