/*
 * Hosts PublicationsOnboardingFragment as the root of a router on a themed activity, for a user
 * that StandInRule signs in. The test waits for the grid to show a PublicationCell and clicks it.
 * It then reads the user's newspapers from the service with JsonRequest until the pick appears
 * there.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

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


import app.account.rpc.JsonRequest;
import app.onboarding.decoration.PublicationsOnboardingFragment;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The onboarding grid lists the catalogue; tapping a publication adds it to the reader's newspapers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OnboardingSelectionTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void tappingAPublicationAddsItToMyNewspapers() throws Exception {
        Service service = standIn.signInAndSelect("ann@example.com");
        Router router = ThemedActivity.startRouter();
        PublicationsOnboardingFragment screen = new PublicationsOnboardingFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));

        RecyclerView grid = screen.gridView;
        // Children alone may hold no PublicationCell yet, so both conditions are awaited.
        StandInRule.await(() -> grid.getChildCount() > 0 && firstCell(grid) != null);
        PublicationCell cell = firstCell(grid);
        cell.performClick();
        // The count is awaited before the cell's state and the exact count of one are asserted.
        StandInRule.await(() -> myNewspapers(service).size() > 0);
        assertTrue(cell.isSelected());
        assertEquals(1, myNewspapers(service).size());
    }

    private static com.google.gson.JsonArray myNewspapers(Service service) {
        // Blocks until the service answers. getAsJsonArray throws if the answer is not a JSON
        // array.
        return new JsonRequest(service, "mynewspapers/GetMyNewspapers").get().blockingGet().getAsJsonArray();
    }

    private static PublicationCell firstCell(RecyclerView grid) {
        // Gives the first laid-out child that is a PublicationCell, or null when none is laid out
        // yet.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof PublicationCell) return (PublicationCell) grid.getChildAt(i);
        }
        return null;
    }
}
