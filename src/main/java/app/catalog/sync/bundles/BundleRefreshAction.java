/*
 * Removes from the repository's product list every product whose userProductId equals categoryId,
 * and republishes the filtered list in the subject's current ViewState.
 */
package app.catalog.sync.bundles;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.core.dialogs.ViewState;
import app.user.bundle.UserBundle;
import app.common.util.CommonExtensions;
import kotlin.jvm.internal.Intrinsics;

public final class BundleRefreshAction implements io.reactivex.functions.Action {

    public final BundleRepository loader;

    public final Service service;

    public final int categoryId;

    @Override
    public final void run() {

        // Does nothing once the repository has switched to another service, so this action cannot
        // edit that service's list.
        if (Intrinsics.areEqual(this.service, this.loader.currentService)) {

            List<UserBundle> products = CommonExtensions.dataOf(this.loader.productsSubject.getValue());

            Collection<UserBundle> remaining;

            if (products != null) {

                remaining = new ArrayList<>();

                for (UserBundle product : products) {

                    // Keeps products of other categories; for example, with categoryId 7, products
                    // 3 and 7 leave only 3.
                    if (product.userProductId != this.categoryId) {

                        remaining.add(product);

                    }

                }

            } else {

                // Without data, null is passed on rather than an empty list.
                remaining = null;

            }

            io.reactivex.subjects.BehaviorSubject subject = this.loader.productsSubject;

            // The state is read again here, so the new value is built from whatever is current at
            // this point.
            Object state = subject.getValue();

            subject.onNext(((ViewState) state).withData(remaining));

        }

    }

    public BundleRefreshAction(BundleRepository loader, Service service, int categoryId) {

        this.loader = loader;

        this.service = service;

        this.categoryId = categoryId;

    }

}
