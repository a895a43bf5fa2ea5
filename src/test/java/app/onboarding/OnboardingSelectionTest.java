package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.onboarding.PublicationCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import app.account.rpc.JsonRequest;
import app.onboarding.decoration.PublicationsOnboardingFragment;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The onboarding grid lists the catalogue; tapping a publication adds it to the reader's newspapers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnboardingSelectionTest {
    @Rule public StandInRule standIn = new StandInRule();

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tappingAPublicationAddsItToMyNewspapers() throws Exception {
        Service service = standIn.signIn("ann@example.com");
        standIn.locator.getServiceManager().selectService(service.id, false);
        ThemedActivity activity = ThemedActivity.start();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        PublicationsOnboardingFragment screen = new PublicationsOnboardingFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));

        RecyclerView grid = screen.gridView;
        await(() -> grid.getChildCount() > 0 && firstCell(grid) != null);
        PublicationCell cell = firstCell(grid);
        cell.performClick();
        await(() -> myNewspapers(service).size() > 0);
        assertTrue(cell.isSelected());
        assertEquals(1, myNewspapers(service).size());
    }

    private static com.google.gson.JsonArray myNewspapers(Service service) {
        return new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet().getAsJsonArray();
    }

    private static PublicationCell firstCell(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof PublicationCell) return (PublicationCell) grid.getChildAt(i);
        }
        return null;
    }
}
