package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The free-trial offer over the main screen at start: its text reads on its background. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialOfferTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theOffersTextReadsOnItsBackground() throws Exception {
        MainActivity main = app.start();
        StandInRule.await(() -> offer(main) != null);
        FreeTrialController offer = offer(main);
        int background = ((ColorDrawable) offer.getView().getBackground()).getColor();
        for (int id : new int[] {R.id.free_trial_title, R.id.free_trial_caption}) {
            TextView text = offer.getView().findViewById(id);
            assertTrue(ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 4.5);
        }
    }

    /** The trial offer on the main router (a dialog may stand over it). */
    private static FreeTrialController offer(MainActivity main) {
        for (com.bluelinelabs.conductor.RouterTransaction t : main.getRouter().getBackstack()) {
            if (t.controller() instanceof FreeTrialController) {
                return (FreeTrialController) t.controller();
            }
        }
        return null;
    }
}
