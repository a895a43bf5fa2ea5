/*
 * Follows a bundle purchase through the launched app while recording every isLoading value of the
 * payment options' view model. The order helper opens an issue's payment options, and the
 * navigator then pushes a confirmation for the first listed bundle onto the dialog router. A tap
 * on an unpaid account must show the refusal dialog with no load. After app.server marks the
 * account paid, a tap must start a load that then ends.
 */
package app.payment.viewmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.catalog.controller.BundlesPaymentOptionsFragment;
import app.catalog.sync.CatalogUpdater;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.catalog.sync.bundles.BundleRepository;
import app.di.ServiceLocator;
import app.fragments.webviewer.PaymentConfirmationFragment;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * A bundle bought from an issue's payment options: its confirmation asks the service to buy it; billing unpaid, the
 * service refuses and the confirmation says so; once the account is paid the purchase goes through and the payment
 * options load their issue again.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentViewModelTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void aBoughtBundleReloadsThePaymentOptions() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        // the signed-in service's catalogue first, as before an issue is ordered: its end resets the bundles
        CatalogUpdater catalogue = CatalogUpdaterRegistry.getUpdater(app.service);
        // Waiting for updating to turn false keeps that reset from clearing the bundles after they
        // are read below.
        StandInRule.await(() -> !catalogue.updating);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("cid", "1001");
        properties.put("price", "1.99");
        ServiceLocator.getInstance().createOrderHelper((Activity) main)
                .openReader(new GetIssuesResponse(properties, null, null, app.service, false, true, false, "test"), false);
        // Idling runs the navigation that the order posted, so the top controller is then the
        // payment options.
        ShadowLooper.idleMainLooper();
        BundlesPaymentOptionsFragment options = (BundlesPaymentOptionsFragment) LaunchedApp.top(main.getRouter());
        BundleRepository bundles = ServiceLocator.getInstance().bundleRepository;
        // Waits until the list is present and non-empty, since get(0) below needs a bundle.
        StandInRule.await(() -> bundles.bundlesSubject.getValue().getValue() != null && !bundles.bundlesSubject.getValue().getValue().isEmpty());
        // a bundle's payment confirmation, as the navigator opens it
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("selected_bundle", bundles.bundlesSubject.getValue().getValue().get(0));
        args.putParcelable("extra_service", app.service);
        // The confirmation goes onto the dialog router, which is idled and then read instead of
        // the main router.
        ServiceLocator.getInstance().getNavigator().pushSubscriptionDialog(main.getDialogRouter(), args, -1);
        ShadowLooper.idleMainLooper();
        PaymentConfirmationFragment confirmation = (PaymentConfirmationFragment) LaunchedApp.top(main.getDialogRouter());
        List<Boolean> loads = new ArrayList<>();
        BundlesPaymentOptionsFragment.getViewModel(options).isLoading().observeForever(loads::add);
        // observeForever delivers any current value at once, so clearing keeps only the values
        // caused by the taps.
        loads.clear();

        confirmation.processButton.performClick();
        String refusal = ((Activity) main).getString(com.evsanor.stlouis.android.hc.R.string.error_request_access_result_102);
        StandInRule.await(() -> says(ShadowDialog.getLatestDialog(), refusal));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(says(refused, refusal));
        refused.dismiss();
        // No true value shows that the refused purchase started no reload.
        assertFalse(loads.contains(true));

        app.server.setPaid("ann@example.com", true);
        confirmation.processButton.performClick();
        // A reload must have started, and the latest value must be false, showing it ended.
        StandInRule.await(() -> loads.contains(true) && !loads.get(loads.size() - 1));
        assertTrue(loads.contains(true));
    }

    private static boolean says(Dialog dialog, String message) {
        // A missing or hidden dialog, or one without the android.R.id.message view, counts as not
        // showing the message.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return text != null && message.contentEquals(text.getText());
    }
}
