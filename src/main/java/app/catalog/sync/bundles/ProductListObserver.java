/*
 * Success consumer of the product load: wraps the list in a Success state for productsSubject, but
 * only while the subject still holds the Loading state this load emitted, so a superseded load is
 * discarded.
 */
package app.catalog.sync.bundles;

import java.util.List;
import java.util.Objects;

import app.core.dialogs.ViewState;

public final class ProductListObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;
    public final ViewState expected;

    public ProductListObserver(BundleRepository owner, ViewState expected) {
        this.owner = owner;
        this.expected = expected;
    }

    @Override
    public void accept(Object products) {
        List list = (List) products;
        if (!Objects.equals(owner.productsSubject.getValue(), expected)) {
            return;
        }
        owner.productsSubject.onNext(new ViewState.Success<>(list, false));
    }
}
