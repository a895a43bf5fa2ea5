/*
 * Drives the launched app through CacheResetListener, the reset behind the debug settings entry,
 * and waits for the Onboarding reenabled text to appear in the window. The first test then checks
 * the two stored onboarding flags. The second keeps the activity controller, taps Restart and
 * waits for the onboarding intro controller to be on top of the router.
 */
package app.main.flow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.settings.CacheResetListener;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/**
 * The debug settings' "Onboarding: Full reset" in the running app: the start flow turns the onboarding back on and
 * says so on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingReenabledTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theFullResetTurnsTheOnboardingBackOn() throws Exception {
        MainActivity main = app.startSignedIn("ann@example.com");
        View root = ((android.app.Activity) main).getWindow().getDecorView();

        // Triggers the reset directly, without opening any settings screen.
        CacheResetListener.INSTANCE.onPreferenceClick(null);

        // Polls until some TextView in the window shows the message.
        StandInRule.await(() -> shows(root, "Onboarding reenabled"));
        // The defaults passed are the opposite of the expected values, so a missing key fails both
        // checks.
        assertTrue(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("need_show_onboarding_intro", false));
        assertFalse(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("is_splash_passed", true));
    }

    /** The snackbar's Restart runs the start flow again: the re-enabled intro comes up. */
    @Test
    public void restartShowsTheIntroAgain() throws Exception {
        // launch returns the ActivityController, so the same activity's router can be read after
        // the restart.
        org.robolectric.android.controller.ActivityController<com.evsanor.pressreader.android.oem.Main> main = app.launch();
        app.signIn(main.get(), "ann@example.com");
        View root = main.get().getWindow().getDecorView();
        CacheResetListener.INSTANCE.onPreferenceClick(null);
        StandInRule.await(() -> shows(root, "Onboarding reenabled"));

        View restart = find(root, "Restart");
        // isShown is true only when the view and all its ancestors are visible and the view is
        // attached to a window.
        assertTrue(restart.isShown());
        restart.performClick();
        // Waits until the router's top controller is the OnboardingIntroController.
        StandInRule.await(() -> LaunchedApp.top(main.get().getRouter()) instanceof app.onboarding.OnboardingIntroController);
    }

    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /**
     * Depth-first search of the view tree that returns the first TextView whose text matches
     * exactly, or null; contentEquals compares against any CharSequence, styled text included.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
