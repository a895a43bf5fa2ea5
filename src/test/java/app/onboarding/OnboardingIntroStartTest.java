package app.onboarding;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/** A signed-in user whose onboarding intro is due (need_show_onboarding_intro) meets it when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroStartTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theIntroShowsOnRelaunch() throws Exception {
        app.startSignedIn("intro@example.com");
        ServiceLocator.getInstance().getUserSettings().setOnboardingEnabled(true);

        MainActivity next = app.start();

        assertTrue(String.valueOf(LaunchedApp.top(next.getRouter())), LaunchedApp.top(next.getRouter()) instanceof OnboardingIntroController);
    }
}
