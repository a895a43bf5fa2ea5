package app.core.dialogs;

import app.account.rpc.ExternalAccount;

/**
 * Keeps the loaded outside account on the order and passes the order on.
 */
public final class ProfileMergeFunction implements io.reactivex.functions.Function<ExternalAccount, OrderHelper.OrderState> {
    public final OrderHelper presenter;

    public ProfileMergeFunction(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override
    public OrderHelper.OrderState apply(ExternalAccount account) {
        presenter.state.account = account;
        return presenter.state;
    }
}
