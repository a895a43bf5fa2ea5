/*
 * Zip function that combines a subscription list, a sparse array and a property map into a new
 * subscription group of the fragment. As a side effect it merges the map into the fragment's
 * issues response before the group is built.
 */
package app.fragments.webviewer;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function3;

public final class IssuesZipper implements Function3 {
    public final PaymentOptionsFragment presenter;

    public IssuesZipper(PaymentOptionsFragment paymentOptionsFragment) {
        this.presenter = paymentOptionsFragment;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        PaymentOptionsFragment paymentOptionsFragment = this.presenter;
        List list = (List) obj;
        SparseArray sparseArray = (SparseArray) obj2;
        Map map = (Map) obj3;
        paymentOptionsFragment.issuesResponse.putProperties(map);
        return paymentOptionsFragment.new SubscriptionGroup(list, sparseArray);
    }
}
