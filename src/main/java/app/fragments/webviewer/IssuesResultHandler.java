/*
 * Callback for reloading issues after authorization with a given service. It copies the response
 * into the fragment's issues response. When the "result" property is "0", it orders right away.
 * Otherwise, or on error, it loads the product list for the passed service and populates the
 * products on the main thread.
 */
package app.fragments.webviewer;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public final class IssuesResultHandler implements BiConsumer {
    public final PaymentOptionsFragment presenter;
    public final Service service;

    public IssuesResultHandler(PaymentOptionsFragment paymentOptionsFragment, Service service) {
        this.presenter = paymentOptionsFragment;
        this.service = service;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        Service service = this.service;
        GetIssuesResponse getIssuesResponse = (GetIssuesResponse) obj;
        Throwable error = (Throwable) obj2;
        if (getIssuesResponse != null) {
            paymentOptionsFragment.issuesResponse.setProperties(getIssuesResponse.properties);
            paymentOptionsFragment.issuesResponse.info = getIssuesResponse.info;
            paymentOptionsFragment.issuesResponse.setItems(getIssuesResponse.items);
            // Example: properties with result=0 lead to an order with a null argument and no
            // product load, while result=1 or a missing key falls through to the product list.
            if ("0".equals(paymentOptionsFragment.issuesResponse.properties.get("result"))) {
                paymentOptionsFragment.orderWithPlay(null);
                return;
            }
        }
        // Products load for the service passed in, not for issuesResponse.service; a failure only
        // hides the loading view.
        Disposable disposable = paymentOptionsFragment.loadProductList(service).observeOn(AndroidSchedulers.mainThread()).subscribe(new ServiceAssignConsumer(paymentOptionsFragment), throwable -> paymentOptionsFragment.hideLoadingView());
        paymentOptionsFragment.disposables.add(disposable);
    }
}
