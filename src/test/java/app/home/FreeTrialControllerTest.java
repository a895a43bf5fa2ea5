/*
 * Builds a FreeTrialController twice, first with IS_FREE_TRIAL_EXPIRED false and then true, and
 * inflates each view directly through onCreateView without a router. It clicks btn_yes on each
 * view and records which listener method that click reaches.
 */
package app.home;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FreeTrialControllerTest {

    @Test
    public void aTrialInProgressGoesOnAndAnExpiredOneOffersTheTrial() {
        // One list is shared across both runs, so the expected order follows the loop: the
        // unexpired controller adds "continue" first, the expired one adds "try" second.
        List<String> calls = new ArrayList<>();
        FreeTrialController.FreeTrialListener listener = new FreeTrialController.FreeTrialListener() {
            @Override public void onTryForFree() { calls.add("try"); }
            @Override public void onContinue() { calls.add("continue"); }
            @Override public void onDismiss() { calls.add("dismiss"); }
        };
        // The MaterialComponents theme wraps the application so that the layout's material views
        // can inflate.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
        for (boolean expired : new boolean[] {false, true}) {
            Bundle args = new Bundle();
            args.putBoolean("IS_FREE_TRIAL_EXPIRED", expired);
            FreeTrialController controller = new FreeTrialController(args);
            controller.setListener(listener);
            View view = controller.onCreateView(LayoutInflater.from(context), new FrameLayout(context), null);
            view.findViewById(R.id.btn_yes).performClick();
        }
        // A "dismiss" entry, or a click on either view reaching both methods, would change the
        // list's size and make this fail.
        assertEquals(java.util.Arrays.asList("continue", "try"), calls);
    }
}
