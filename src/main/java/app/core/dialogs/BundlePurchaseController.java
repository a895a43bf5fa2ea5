/*
 * Keeps the service, view controller and subscription container that the bundle purchase consumers
 * and task share, and maps a purchase result to an error alert. The consumers call
 * showPurchaseError after hiding the progress dialog. A null result shows the generic purchase
 * error. A non-null result has its status compared, ignoring case, with a few known failure texts.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.stlouis.android.hc.R;

import java.util.Locale;

import app.catalog.sync.bundles.BundleLoadTask;
import app.fragments.webviewer.BaseController;
import kotlin.jvm.internal.Intrinsics;

public final class BundlePurchaseController {
    public final BaseController viewController;
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Not final. showPurchaseError reads it for the registration check, and the purchase task
     * reads it to send the request.
     */
    public Service service;

    public BundlePurchaseController(Service service, BaseController viewController,
            io.reactivex.disposables.CompositeDisposable subscriptions) {
        this.service = service;
        this.viewController = viewController;
        this.subscriptions = subscriptions;
    }

    public static final void showPurchaseError(BundlePurchaseController controller,
            BundleLoadTask status) {
        if (status != null) {
            String key = status.getStatus();
            Locale locale = Locale.US;
            // A fixed Locale.US keeps the comparison independent of the device language, so
            // "Credit Card Required" becomes "credit card required" and matches below.
            String statusLowerCase = key.toLowerCase(locale);
            // Any status that matches none of these texts shows no dialog at all.
            if (Intrinsics.areEqual("cannot create subscription", statusLowerCase) ||
                    Intrinsics.areEqual("credit card required", statusLowerCase)) {
                // Both failure texts lead here. The message depends only on whether the user is
                // registered.
                if (controller.service.isRegistered()) {
                    controller.viewController.showErrorAlertDialog(R.string.error_request_access_result_102);
                } else {
                    controller.viewController.showErrorAlertDialog(R.string.bundle_purchase_error_registration_required);
                }
            } else if (statusLowerCase.startsWith("promocode not applied:")) {
                controller.viewController.showErrorAlertDialog(
                        R.string.buncle_purchase_error_already_applied);
            }
        } else {
            controller.viewController.showErrorAlertDialog(R.string.bundle_purchase_error_unknown);
        }
    }
}
