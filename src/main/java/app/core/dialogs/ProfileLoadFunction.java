/*
 * A stream step that stores the subscription state in the presenter's order state. For an
 * authorized, non-anonymous service, it then fetches the library profile and merges it through
 * ProfileMergeFunction. Otherwise it emits the state unchanged.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import app.account.rpc.ExternalAccount;
import app.account.rpc.JsonRequest;
import app.account.rpc.ProfileParser;

/**
 * Stores the subscription state and loads the user's library profile
 */
public final class ProfileLoadFunction implements io.reactivex.functions.Function {
    public final OrderHelper presenter;

    public ProfileLoadFunction(OrderHelper presenter) {
        this.presenter = presenter;
    }

    @Override public final Object apply(final Object o) {
        OrderHelper presenter = this.presenter;
        SubscriptionState result = (SubscriptionState) o;

        OrderHelper.OrderState state = presenter.state;

        state.issueInfo = result;

        Service service = state.service;

        // The profile is only requested for an authorized, non-anonymous service
        if (service == null ||  !service.authorized || service.isAnonymous()) {
            return io.reactivex.Single.just(state);
        }

        JsonRequest request = new JsonRequest(service, "user/library/profile");
        request.noCache = true;

        // A failed profile request falls back to a newly created ExternalAccount, so the merge
        // step still runs and the chain does not fail.
        return request.get().map(ProfileParser.INSTANCE).onErrorReturnItem(new ExternalAccount())
                .map(new ProfileMergeFunction(presenter));
    }
}
