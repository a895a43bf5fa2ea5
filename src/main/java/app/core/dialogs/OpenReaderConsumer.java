package app.core.dialogs;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

/**
 * Passes the fetched issues response to the presenter, which opens the reader or explains why not.
 */
public final class OpenReaderConsumer implements io.reactivex.functions.Consumer<Object> {
    public final OrderHelper presenter;

    public OpenReaderConsumer(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object response) {
        presenter.handleOrderResponse((GetIssuesResponse) response, null);
    }
}
