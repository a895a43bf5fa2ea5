package app.fragments.webviewer;

import java.util.concurrent.Callable;

import app.features.NewsApi;

/**
 * Loads the issue of the payment options again, for the service now chosen; meant to run off the
 * main thread.
 */
public final class IssuesReloader implements Callable {
    public final PaymentOptionsFragment presenter;

    public IssuesReloader(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final Object call() throws Exception {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        return NewsApi.getIssues(paymentOptionsFragment.issuesResponse.getNewspaperId(), paymentOptionsFragment.issuesResponse.getIssueDate(), paymentOptionsFragment.issuesResponse.includeSupplements, paymentOptionsFragment.issuesResponse.service, null, true);
    }
}
