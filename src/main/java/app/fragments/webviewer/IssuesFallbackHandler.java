/*
 * Callback for an issues request. It merges any returned properties, info and items into the
 * fragment's issues response, then loads the product list for the service already stored in that
 * response. Products are delivered on the main thread to ServiceAssignConsumer, and a failure only
 * hides the loading view.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public final class IssuesFallbackHandler implements BiConsumer {
    public final PaymentOptionsFragment presenter;

    public IssuesFallbackHandler(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable error = (Throwable) obj2;
        // On error the response is null, so the stored issues data is kept unchanged, but products
        // still load.
        if (getIssuesResponse != null) {
            paymentOptionsFragment.issuesResponse.setProperties(getIssuesResponse.properties);
            paymentOptionsFragment.issuesResponse.info = getIssuesResponse.info;
            paymentOptionsFragment.issuesResponse.setItems(getIssuesResponse.items);
        }
        Disposable disposable = paymentOptionsFragment.loadProductList(paymentOptionsFragment.issuesResponse.service).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceAssignConsumer(paymentOptionsFragment), throwable -> paymentOptionsFragment.hideLoadingView());
        // The subscription joins the fragment's disposables, so it is released along with them.
        paymentOptionsFragment.disposables.add(disposable);
    }
}
