package app.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;

/** A signed-in user whose onboarding intro was switched on meets it on the app's next start, once. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroStartTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theIntroShowsOnTheNextStart() throws Exception {
        MainActivity first = app.start();
        app.signIn(first, "intro@example.com");
        ServiceLocator.getInstance().getUserSettings().setOnboardingEnabled(true);
        MainActivity next = app.start();
        LaunchedApp.waitFor(() -> intro(next) != null);
        assertNotNull(intro(next));
        // shown once per enabling
        assertFalse(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("need_show_onboarding_intro", true));
    }

    private static OnboardingIntroController intro(MainActivity main) {
        for (Router router : new Router[] {main.getRouter(), ((com.evsanor.pressreader.android.oem.Main) main).getDialogRouter()}) {
            for (RouterTransaction t : router.getBackstack()) {
                if (t.controller() instanceof OnboardingIntroController) {
                    return (OnboardingIntroController) t.controller();
                }
            }
        }
        return null;
    }
}
