/*
 * The error handler for the order stream. It passes a ResponseException to handleOrderResponse
 * with a null result. Any other kind of error becomes two nulls.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;

/**
 * Passes an emitted error to the presenter
 */
public final class ResponseErrorConsumer implements io.reactivex.functions.Consumer {
    public final OrderHelper presenter;

    public ResponseErrorConsumer(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override public final void accept(final Object o) {
        OrderHelper presenter = this.presenter;
        Throwable t = (Throwable) o;

        if (t instanceof ResponseException) {
            presenter.handleOrderResponse(null, (ResponseException) t);
        } else {
            presenter.handleOrderResponse(null, null);
        }
    }
}
