package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evsanor.stlouis.android.hc.R;

import android.os.Bundle;

import com.bluelinelabs.conductor.RouterTransaction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.common.core.activity.MainActivity;
import app.di.ServiceLocator;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The free-trial offer over the main screen: its text reads on its background. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialOfferTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theOffersTextReadsOnItsBackground() throws Exception {
        MainActivity main = app.start();
        // the free trial screen as the start flow shows it (ScreenEventObserver), whether or not this start did
        main.getRouter().pushController(RouterTransaction.with(ServiceLocator.getInstance().getPageController().createFallbackController(new Bundle())));
        StandInRule.await(() -> offer(main) != null && offer(main).getView() != null);
        FreeTrialController offer = offer(main);
        int background = ((ColorDrawable) offer.getView().getBackground()).getColor();
        for (int id : new int[] {R.id.free_trial_title, R.id.free_trial_caption}) {
            TextView text = offer.getView().findViewById(id);
            assertTrue(ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 4.5);
        }
    }

    /** The last trial offer on the main router (a dialog may stand over it). */
    private static FreeTrialController offer(MainActivity main) {
        FreeTrialController last = null;
        for (com.bluelinelabs.conductor.RouterTransaction t : main.getRouter().getBackstack()) {
            last = t.controller() instanceof FreeTrialController ? (FreeTrialController) t.controller() : last;
        }
        return last;
    }
}
