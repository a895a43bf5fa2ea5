/*
 * Launches the app and shows the splash screen, with the configuration's notice flag off or on,
 * then checks which splash controller comes up. It taps that splash's try-for-free and sign-in
 * buttons and waits for each to open its screen in the dialog wrapper on the page router.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.stlouis.android.hc.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.authorization.AuthorizationFragment;
import app.di.ServiceLocator;
import app.fragments.webviewer.DialogWrapperController;
import app.onboarding.decoration.PublicationsOnboardingFragment;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** The start flow's splash screens (Main.showSplashScreen): try for free opens sign-in, sign in opens sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @After
    public void noNotice() {
        // The notice flag lives on the configuration held by the ServiceLocator singleton, so it
        // is set back to false after each test; otherwise a test that sets it would change which
        // splash later tests see.
        ServiceLocator.getInstance().getAppConfiguration().splash.hasNotice = false;
    }

    @Test
    public void theSplashsButtonsOpenSignInAndSignUp() throws Exception {
        pressButtons(app.launch().get(), SplashController2.class);
    }

    @Test
    public void theNoticeSplashsButtonsOpenSignInAndSignUp() throws Exception {
        ServiceLocator.getInstance().getAppConfiguration().splash.hasNotice = true;
        pressButtons(app.launch().get(), SplashController.class);
    }

    private static void pressButtons(Main main, Class<?> kind) throws InterruptedException {
        main.showSplashScreen();
        StandInRule.await(() -> main.getTopDialogController() != null && main.getTopDialogController().getView() != null);
        // The cast needs whichever splash shows to be a SplashController2; the next assertion then
        // checks its exact class.
        SplashController2 splash = (SplashController2) main.getTopDialogController();
        assertEquals(kind, splash.getClass());
        // Puts the splash into the state that shows its buttons before either is tapped.
        splash.showButtonsState();
        splash.getView().findViewById(R.id.splash_try_for_free).performClick();
        StandInRule.await(() -> opened(main) instanceof AuthorizationFragment);
        assertTrue(opened(main) instanceof AuthorizationFragment);
        // Pops the sign-in screen so that the next wait sees only what the sign-in button opens.
        main.getRouter().popCurrentController();
        splash.getView().findViewById(R.id.splash_sign_in).performClick();
        StandInRule.await(() -> opened(main) instanceof PublicationsOnboardingFragment);
        assertTrue(opened(main) instanceof PublicationsOnboardingFragment);
    }

    /** The screen in the dialog wrapper on top of the page router. */
    private static Controller opened(Main main) {
        Controller top = LaunchedApp.top(main.getRouter());
        // Anything else on top gives null, so the instanceof waits keep polling.
        return top instanceof DialogWrapperController ? ((DialogWrapperController) top).getCurrentController() : null;
    }
}
