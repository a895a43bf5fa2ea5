/*
 * Error consumer of the product load: publishes the error state from LibraryHelper.toError only
 * while productsSubject still holds the Loading state this load emitted.
 */
package app.catalog.sync.bundles;

import java.util.Objects;

import app.core.dialogs.ViewState;
import app.article.share.LibraryHelper;

public final class ProductListErrorObserver<T> implements io.reactivex.functions.Consumer {
    public final BundleRepository owner;
    public final ViewState expected;

    public ProductListErrorObserver(BundleRepository owner, ViewState expected) {
        this.owner = owner;
        this.expected = expected;
    }

    @Override
    public void accept(Object error) {
        if (!Objects.equals(owner.productsSubject.getValue(), expected)) {
            return;
        }
        owner.productsSubject.onNext(LibraryHelper.toError((Throwable) error, owner.context));
    }
}
