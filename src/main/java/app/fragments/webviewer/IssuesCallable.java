/*
 * Callable that fetches the issue list for the owner's issuesResponse, passing its cid, date,
 * supplements flag and service.
 */
package app.fragments.webviewer;

import app.features.NewsApi;

import java.util.concurrent.Callable;

public final class IssuesCallable implements Callable {
    public final PaymentConfirmationFragment owner;

    @Override
    public final Object call() throws Exception {
        PaymentConfirmationFragment paymentConfirmationFragment = this.owner;
        // The fields are read when call runs, not when the callable is built, so changes made
        // before then are used.
        return NewsApi.getIssues(paymentConfirmationFragment.issuesResponse.getCid(), paymentConfirmationFragment.issuesResponse.getDate(), paymentConfirmationFragment.issuesResponse.includeSupplements, paymentConfirmationFragment.issuesResponse.service, null, true);
    }

    public IssuesCallable(PaymentConfirmationFragment owner) {
        this.owner = owner;
    }
}
