/*
 * Zips a subscription-state view state with a bundle-list view state into one view state for the
 * screen. If either input is Idle, the result is Idle. Otherwise, if either reports isFailure the
 * result is Loading, and if either carries an error message the result is a Failure built from
 * both. Only two successes give a Success, and any other mix gives Idle. The Success payload pairs
 * the subscription state with those bundle pairs whose bundle product is available.
 */
package app.bundles.subscription;

import java.util.ArrayList;

import app.features.NewsApi;
import app.core.dialogs.SubscriptionState;
import app.core.dialogs.ViewState;
import app.user.bundle.UserBundle;

import io.reactivex.functions.BiFunction;

/**
 * Combines the subscription state and the bundle list into one view state.
 */
public final class StateMerger<T1, T2, R> implements BiFunction {
    public static final StateMerger INSTANCE = new StateMerger<>();

    @Override
    public Object apply(Object first, Object second) {
        ViewState result;
        ViewState t1 = (ViewState) first;
        ViewState t2 = (ViewState) second;
        if (!(t1 instanceof ViewState.Idle) && !(t2 instanceof ViewState.Idle)) {
            if (!NewsApi.isFailure(t1) && !NewsApi.isFailure(t2)) {
                if (!NewsApi.isErrorWithMessage(t1) && !NewsApi.isErrorWithMessage(t2)) {
                    if (NewsApi.isSuccess(t1) && NewsApi.isSuccess(t2)) {
                        SubscriptionState subscriptionState = (SubscriptionState) t1.getValue();
                        Iterable bundles = (Iterable) t2.getValue();
                        ArrayList filtered = new ArrayList<>();

                        for (Object element : bundles) {
                            // Each element is a Pair whose first item is the UserBundle; kept
                            // pairs stay in input order.
                            if (((UserBundle) ((kotlin.Pair) element).getFirst()).bundleProduct.available) {
                                filtered.add(element);
                            }
                        }

                        BundleSubscriptionViewModel.CompositeViewModel data =
                                new BundleSubscriptionViewModel.CompositeViewModel(subscriptionState, filtered);
                        result = new ViewState.Success(data, false);
                    } else {
                        result = new ViewState.Idle();
                    }
                } else {
                    // NewsApi picks the message and the try-again flag from both inputs, so either
                    // side may supply them.
                    result = new ViewState.Failure(NewsApi.getErrorMessage(t1, t2), NewsApi.getErrorTryAgain(t1, t2), null, false);
                }
            } else {
                result = new ViewState.Loading(null, false);
            }
        } else {
            result = new ViewState.Idle();
        }

        return result;
    }
}
