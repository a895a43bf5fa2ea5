package app.home.hub;

import app.core.dialogs.ViewState;
import app.features.NewsApi;

/**
 * Runs the held callback on the first success state only, then clears it so later successes do
 * nothing.
 */
public final class OptionalCallbackInvoker<T> implements n1.b.d0.e {
    public final a1.u.c.v callbackRef;

    @Override
    public void accept(Object viewState) {
        if (NewsApi.isSuccess((ViewState) viewState)) {
            a1.u.b.a callback = (a1.u.b.a) callbackRef.f;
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
