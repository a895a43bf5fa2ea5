package app.home.hub;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

/**
 * Runs the held callback on the first success state only, then clears it so later successes do
 * nothing.
 */
public final class OptionalCallbackInvoker<T> implements io.reactivex.functions.Consumer {
    public final a1.u.c.v callbackRef;

    @Override
    public void accept(Object viewState) {
        if (NewsApi.isSuccess((ViewState) viewState)) {
            kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) callbackRef.f;
            if (callback != null) {
                callback.invoke();
            }
            // Cleared even when no callback was held.
            callbackRef.f = null;
        }
    }

    public OptionalCallbackInvoker(a1.u.c.v callbackRef) {
        this.callbackRef = callbackRef;
    }
}
