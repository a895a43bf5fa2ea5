/*
 * Drives StartViewModel against a ServiceLocator built in setUp, through which the tests reach the
 * user settings, and checks its two exits. start() with nothing to ask must end in the Closed view
 * state and leave is_splash_passed true in preferences. proceed() with need_show_onboarding set
 * must emit a NavigateTo event for the home destination.
 */
package app.main.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.deviceid.UserSettings;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StartViewModelTest {

    @Before
    public void setUp() {
        ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot()));
    }

    @Test
    public void aFirstStartWithNothingToAskClosesTheStartScreen() {
        StartViewModel model = new StartViewModel();
        model.start();

        assertEquals(StartContract.ViewState.Closed, model.getViewState().getValue());
        assertTrue(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("is_splash_passed", false));
    }

    @Test
    public void goingOnFromTheSplashWithTheOnboardingDueOpensHome() {
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        settings.initialize();
        // commit() writes synchronously, so the flag is already stored when the model is built on
        // the next line.
        settings.preferences.edit().putBoolean("need_show_onboarding", true).commit();
        StartViewModel model = new StartViewModel();

        model.proceed();

        StartContract.StartEvent event = model.getEvents().getValue();
        // The cast throws ClassCastException for any other event kind, and that also fails the
        // test.
        assertEquals("DESTINATION_SCREEN_HOME", ((StartContract.StartEvent.NavigateTo) event).getDestination());
    }
}
