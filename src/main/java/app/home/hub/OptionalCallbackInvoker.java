/*
 * RxJava consumer that runs the callback held in a shared Kotlin reference when a successful view
 * state arrives, then nulls the reference so later successes skip it.
 */
package app.home.hub;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

public final class OptionalCallbackInvoker<T> implements io.reactivex.functions.Consumer {
    public final kotlin.jvm.internal.Ref.ObjectRef callbackRef;

    @Override
    public void accept(Object viewState) {
        if (app.common.extensions.ViewStateExtensionsKt.isSuccess((ViewState) viewState)) {
            kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) callbackRef.element;
            if (callback != null) {
                callback.invoke();
            }
            // Non-success states leave the reference untouched, so the callback waits for a later
            // success.
            callbackRef.element = null;
        }
    }

    public OptionalCallbackInvoker(kotlin.jvm.internal.Ref.ObjectRef callbackRef) {
        this.callbackRef = callbackRef;
    }
}
