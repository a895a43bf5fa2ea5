/*
 * Runs the launched app around the onboarding intro. A signed-in user with onboarding enabled must
 * find OnboardingIntroController on top at the next start. Its plain texts must contrast with the
 * banner, and its choose button must lead to the publications onboarding. Finishing that
 * onboarding must be reported to the service, so a later launch shows no sign-up.
 * continueWithATitle, shared by two tests, expects the publications onboarding already on top of
 * the main router.
 */
package app.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.rpc.JsonRequest;
import app.di.ServiceLocator;
import app.reader.common.core.activity.MainActivity;
import app.standin.LaunchedApp;
import app.standin.StandInRule;

/** A signed-in user whose onboarding intro is due (need_show_onboarding_intro) meets it when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingIntroStartTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    public void theIntroShowsOnRelaunch() throws Exception {
        app.startSignedIn("intro@example.com");
        // Onboarding is switched on between the signed-in start and the second start, which is the
        // one checked.
        ServiceLocator.getInstance().getUserSettings().setOnboardingEnabled(true);

        MainActivity next = app.start();

        // The top controller's string is the failure message, so a failing run names what was on
        // top.
        assertTrue(String.valueOf(LaunchedApp.top(next.getRouter())), LaunchedApp.top(next.getRouter()) instanceof OnboardingIntroController);
    }

    /** The intro's text reads on its banner; its "Choose publications" opens the publications onboarding. */
    @Test
    public void theIntrosChoiceOpensThePublicationsOnboarding() throws Exception {
        MainActivity first = app.startSignedIn("intro@example.com");
        ServiceLocator.getInstance().getUserSettings().setOnboardingEnabled(true);
        com.evsanor.pressreader.android.oem.Main next = (com.evsanor.pressreader.android.oem.Main) app.start();

        assertTrue(String.valueOf(LaunchedApp.top(next.getRouter())), LaunchedApp.top(next.getRouter()) instanceof OnboardingIntroController);
        android.view.ViewGroup intro = (android.view.ViewGroup) LaunchedApp.top(next.getRouter()).getView();
        // The cast fails unless the intro's background is a GradientDrawable.
        int banner = ((android.graphics.drawable.GradientDrawable) intro.getBackground()).getColor().getDefaultColor();
        int texts = 0;
        for (int i = 0; i < intro.getChildCount(); i++) {
            // Button extends TextView, so buttons are excluded. The ++texts > 0 term only counts
            // the checked views.
            if (intro.getChildAt(i) instanceof android.widget.TextView && !(intro.getChildAt(i) instanceof android.widget.Button) && ++texts > 0) {
                // A ratio of at least 4.5, the WCAG minimum for normal text, between the text
                // colour and the banner colour.
                assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(((android.widget.TextView) intro.getChildAt(i)).getCurrentTextColor(), banner) >= 4.5);
            }
        }
        // At least two plain texts must have been checked, so a layout with none cannot pass.
        assertTrue(texts >= 2);
        android.view.View choose = intro.findViewById(com.evsanor.stlouis.android.hc.R.id.btn_onboarding_intro_choose);
        assertTrue(choose.isShown());
        choose.performClick();
        assertTrue(LaunchedApp.signUpShown(next));
        // finished, the home it leads to shows the onboarding-finished banner
        continueWithATitle(next);
        // (the sign-in's launch is still up and its home listens too: the home that hears it first shows it)
        com.bluelinelabs.conductor.Router[] routers = {first.getRouter(), next.getRouter()};
        StandInRule.await(() -> java.util.Arrays.stream(routers).anyMatch(r -> LaunchedApp.top(r) instanceof app.onboarding.banner.OnboardingFinishedBanner));
        // After the banner shows, its preference flag, keyed with the home destination, must be
        // false.
        assertFalse(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME", false));
    }

    /** The publications onboarding, finished with its button, is not asked for again: the next launch shows no sign-up. */
    @Test
    public void finishingThePublicationsOnboardingIsRecorded() throws Exception {
        com.evsanor.pressreader.android.oem.Main main = app.begin().get();
        continueWithATitle(main);
        com.evsanor.pressreader.android.core.Service device = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        // Waits until the service's onboarding answer for the current service carries status 1,
        // which JsonStatusMapper maps to COMPLETED.
        StandInRule.await(() -> new JsonRequest(device, "onboarding").get().blockingGet().getAsJsonObject().get("status").getAsInt() == 1);

        assertFalse(LaunchedApp.signUpShown(app.begin().get()));
    }

    /** On the publications onboarding shown, a title picked, its button (reading Continue) tapped. */
    private static void continueWithATitle(com.evsanor.pressreader.android.oem.Main main) throws InterruptedException {
        // Either cast fails unless the top controller is a DialogWrapperController wrapping the
        // publications onboarding.
        app.onboarding.decoration.PublicationsOnboardingFragment signUp = (app.onboarding.decoration.PublicationsOnboardingFragment)
                ((app.fragments.webviewer.DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController();
        StandInRule.await(() -> signUp.gridView.getChildCount() > 1);
        // Clicks only the first child that is a PublicationCell.
        for (int i = 0; i < signUp.gridView.getChildCount(); i++) {
            if (signUp.gridView.getChildAt(i) instanceof com.evsanor.pressreader.android.onboarding.PublicationCell) {
                signUp.gridView.getChildAt(i).performClick();
                break;
            }
        }
        android.widget.TextView finish = signUp.getView().findViewById(com.evsanor.stlouis.android.hc.R.id.oem_onboarding_continue_button);
        // The tap waits until the button is shown and reads continue_reading.
        StandInRule.await(() -> finish.isShown() && finish.getText().toString().equals(main.getString(com.evsanor.stlouis.android.hc.R.string.continue_reading)));
        finish.performClick();
    }
}
