/*
 * Turns a failed bundles load into an error state through LibraryHelper.toError. It does so only
 * if bundlesSubject still holds the ViewState that was current when the load was requested;
 * otherwise the error is dropped.
 */
package app.catalog.sync.bundles;

import app.core.dialogs.ViewState;
import app.article.share.LibraryHelper;
import kotlin.jvm.internal.Intrinsics;

public final class BundlesErrorConsumer<T> implements io.reactivex.functions.Consumer {

    public final BundleRepository loader;

    public final ViewState requestedFlow;

    @Override
    public void accept(Object error) {

        Throwable err = (Throwable) error;

        if (Intrinsics.areEqual(this.requestedFlow, (ViewState) this.loader.bundlesSubject.getValue())) {

            io.reactivex.subjects.BehaviorSubject subject = this.loader.bundlesSubject;

            subject.onNext(LibraryHelper.toError(err, this.loader.context));

        }

    }

    public BundlesErrorConsumer(BundleRepository loader, ViewState requestedFlow) {

        this.loader = loader;

        this.requestedFlow = requestedFlow;

    }

}
