/*
 * Checks what BundlePurchaseSuccessConsumer does with a successful purchase status: the
 * controller's progress dialog is closed exactly once, and the same status object is handed to the
 * callback with a null error. A minimal controller subclass records hideProgressDialog calls in a
 * list instead of touching real UI, and an anonymous BundleLoadTask keyed "bundle" serves as the
 * status.
 */
package app.core.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ads.slot.EmptyAdSlot;
import app.analytics.tracking.CompositeTracker;
import app.catalog.sync.bundles.BundleLoadTask;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.fragments.webviewer.BaseController;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundlePurchaseSuccessConsumerTest {

    /**
     * Returns a plain empty View and logs each hideProgressDialog call into closed, so the test
     * can count the calls.
     */
    public static class PurchaseScreen extends BaseController {
        final List<String> closed = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new View(container.getContext());
        }

        @Override
        public void hideProgressDialog() {
            closed.add("progress");
        }
    }

    @Test
    public void aBoughtBundleClosesTheProgressAndHandsItsStatusOn() throws Exception {
        ServiceLocator locator = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
        locator.analyticsTracker = new CompositeTracker(Collections.emptySet());
        PurchaseScreen screen = new PurchaseScreen();
        BundleLoadTask status = new BundleLoadTask() {
            @Override
            public String getKey() {
                return "bundle";
            }
        };
        List<Object> results = new ArrayList<>();

        // The callback stores result then error, in that order, so results.get(0) is the status
        // and results.get(1) the error; returning Unit.INSTANCE satisfies the Kotlin function
        // type.
        new BundlePurchaseSuccessConsumer<>(new BundlePurchaseController(null, screen, null), 9.99, "Daily", true,
                (result, error) -> {
                    results.add(result);
                    results.add(error);
                    return Unit.INSTANCE;
                }).accept(status);

        // A singleton list means exactly one call: a second hideProgressDialog would make the
        // lists differ.
        assertEquals(Collections.singletonList("progress"), screen.closed);
        assertSame(status, results.get(0));
        assertNull(results.get(1));
    }
}
