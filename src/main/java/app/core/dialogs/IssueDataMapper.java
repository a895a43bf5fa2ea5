/*
 * Rx mapping step that stores the emitted ExternalAccount into the controller's shared OrderState
 * and returns that same state object. Later steps therefore see the mutated shared state, and any
 * input that is not an ExternalAccount fails the cast.
 */
package app.core.dialogs;

import app.account.rpc.ExternalAccount;
import io.reactivex.functions.Function;

public final class IssueDataMapper implements Function {
    public final OrderHelper controller;

    public IssueDataMapper(final OrderHelper controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(final Object account) {
        final OrderHelper controller = this.controller;
        final OrderHelper.OrderState state = controller.state;
        state.account = (ExternalAccount) account;
        return state;
    }
}
