package app.core.dialogs;

import java.util.concurrent.Callable;

/**
 * Asks the server for the issue with the purchase confirmed; the error text lands in the holder.
 */
public final class PurchaseSource implements Callable<Boolean> {
    public final OrderHelper presenter;
    public final Holder<String> errorDescription;

    public PurchaseSource(OrderHelper presenter, Holder<String> errorDescription) {
        this.presenter = presenter;
        this.errorDescription = errorDescription;
    }

    @Override
    public final Boolean call() {
        return presenter.requestIssueDetails(errorDescription);
    }
}
