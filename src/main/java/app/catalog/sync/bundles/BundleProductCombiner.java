/*
 * Merges the bundle catalog state and the user's product state into one state that pairs each
 * product with its catalog bundle. BundleRepository feeds it through combineLatest over its two
 * subjects, so it runs on every emission of either, and the stateless INSTANCE is shared.
 */
package app.catalog.sync.bundles;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import java.util.ArrayList;

import app.features.NewsApi;
import app.core.dialogs.ViewState;
import app.user.bundle.UserBundle;

public final class BundleProductCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final BundleProductCombiner INSTANCE = new BundleProductCombiner<>();

    @Override
    public Object apply(Object a, Object b) {
        ViewState bundlesState = (ViewState) a;
        ViewState productsState = (ViewState) b;
        // Idle on either side gives Idle; when NewsApi.isFailure holds for either state a Loading
        // state is returned, and an error message on either side gives a Failure built from both
        // states.
        if (!(bundlesState instanceof ViewState.Idle) && !(productsState instanceof ViewState.Idle)) {
            if (!NewsApi.isFailure(bundlesState) && !NewsApi.isFailure(productsState)) {
                if (NewsApi.isErrorWithMessage(bundlesState) || NewsApi.isErrorWithMessage(productsState)) {
                    return new ViewState.Failure<>(NewsApi.getErrorMessage(bundlesState, productsState), NewsApi.getErrorTryAgain(bundlesState, productsState), null, false);
                } else if (NewsApi.isSuccess(bundlesState) && NewsApi.isSuccess(productsState)) {
                    ArrayList bundles = new ArrayList<>();
                    // Pairs keep product order; a product whose bundleProduct is null or matches
                    // no bundle's numeric code is dropped. Example: products with bundleIds 5 and
                    // 9 against bundles coded 9 and 7 give one pair, for 9.
                    for (UserBundle product : (Iterable<UserBundle>) productsState.getValue()) {
                        Bundle match = null;
                        for (Object candidate : (Iterable) bundlesState.getValue()) {
                            int code = ((Bundle) candidate).getNumericCode();
                            BundleProduct bundleProduct = product.bundleProduct;
                            if (bundleProduct != null && code == bundleProduct.bundleId) {
                                match = (Bundle) candidate;
                                break;
                            }
                        }
                        kotlin.Pair pair = match != null ? new kotlin.Pair<>(product, match) : null;
                        if (pair != null) {
                            bundles.add(pair);
                        }
                    }
                    return new ViewState.Success<>(bundles, false);
                }
            } else {
                return new ViewState.Loading<>(null, false);
            }
        }
        // Also reached when no error branch and no success branch applies.
        return new ViewState.Idle<>();
    }
}
