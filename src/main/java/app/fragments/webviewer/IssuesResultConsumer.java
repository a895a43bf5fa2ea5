/*
 * Handles the result of an issues request: on success it stores the returned issues in the owner's
 * issuesResponse and rebinds the price details in the owner's container.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import io.reactivex.functions.BiConsumer;

public final class IssuesResultConsumer implements BiConsumer {
    public final PaymentConfirmationFragment presenter;

    @Override
    public final void accept(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.presenter;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable th = (Throwable) obj2;
        // A null response leaves issuesResponse and the price view unchanged.
        if (getIssuesResponse != null) {
            paymentConfirmationFragment.issuesResponse.setIssues(getIssuesResponse.issues);
            // The false argument is passed to bindPriceDetails along with the owner's container.
            paymentConfirmationFragment.bindPriceDetails(paymentConfirmationFragment.container, false);
        }
    }

    public IssuesResultConsumer(PaymentConfirmationFragment presenter) {
        this.presenter = presenter;
    }
}
