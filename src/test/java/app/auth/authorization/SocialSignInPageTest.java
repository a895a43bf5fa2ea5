/*
 * Opens the sign-in screen inside a DialogWrapperController and inspects the first page of its
 * flipper. The button labels are compared with the registry's providers in iteration order,
 * followed by the email option. Each button is drawn into a bitmap to measure its text contrast,
 * and the back arrow is checked before the email button and then back are clicked. Native graphics
 * mode is needed so drawing yields real pixels to sample.
 */
package app.auth.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.stlouis.android.hc.R;
import com.google.android.material.button.MaterialButton;

import androidx.core.graphics.ColorUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.fragments.webviewer.DialogWrapperController;
import app.reader.common.core.activity.MainActivity;
import app.social.ArticleAccessChecker;
import app.standin.LaunchedApp;

/**
 * With social sign-in on, the sign-in screen opens on its provider page: a button for each provider the app's
 * start registered (each one's text readable on its colour), then the email option, which leads to the email
 * and password form; the screen's back arrow closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInPageTest {
    @Rule public LaunchedApp app = new LaunchedApp();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theProviderPageOffersEachProviderThenEmail() throws Exception {
        MainActivity main = app.start();
        Activity activity = (Activity) main;
        ServiceLocator.getInstance().getNavigator().showSignIn(main.getRouter(), new Bundle(), -1);
        ShadowLooper.idleMainLooper();
        // The wrapper hosts the screen's controller; that controller's view, not the wrapper's,
        // holds the flipper and the provider buttons.
        View screen = ((DialogWrapperController) LaunchedApp.top(main.getRouter())).getCurrentController().getView();
        ViewFlipper pages = screen.findViewById(R.id.view_flipper);
        ViewGroup buttons = screen.findViewById(R.id.authorization_onboarding_container);
        // The first page shown is the provider page, not the email form.
        assertEquals(R.id.authorization_onboarding_root_view, pages.getCurrentView().getId());

        List<String> expected = new ArrayList<>();
        // The expected order is the registry's values() order, so the page must add its buttons in
        // that same order.
        for (ArticleAccessChecker provider : ServiceLocator.getInstance().authProviderRegistry.providers.values()) {
            expected.add(activity.getString(R.string.continue_with) + " " + provider.getTitle());
        }
        // The email option is expected last, after every provider.
        expected.add(activity.getString(R.string.continue_with) + " " + activity.getString(R.string.onboarding_authorization_email));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            shown.add(((TextView) buttons.getChildAt(i)).getText().toString());
        }
        assertEquals(expected, shown);
        // each button's text reads on the button's colour (the Library's and Twitter's white did not)
        for (int i = 0; i < buttons.getChildCount(); i++) {
            MaterialButton button = (MaterialButton) buttons.getChildAt(i);
            // ARGB_8888 keeps full colour and alpha for the sampled pixel.
            Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
            button.draw(new Canvas(drawn));
            // Samples 8 px in from the right edge at half height, to land on the fill rather than
            // the label; for a 300×48 button that is pixel (292, 24).
            int fill = drawn.getPixel(button.getWidth() - 8, button.getHeight() / 2);
            // 4.5:1 is the WCAG contrast minimum for normal text; the hex fill in the message
            // shows which colour failed.
            assertTrue(shown.get(i) + " " + Integer.toHexString(fill), ColorUtils.calculateContrast(button.getCurrentTextColor(), fill) >= 4.5);
        }
        // the screen's back is drawn (it drew nothing) and goes back
        ImageView back = screen.findViewById(R.id.dialog_back);
        assertTrue(back.isShown());
        assertNotNull(back.getDrawable());

        // The last child is the email button; clicking it flips to the page whose root is
        // main_frame, the email and password form.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertEquals(R.id.main_frame, pages.getCurrentView().getId());
        back.performClick();
        ShadowLooper.idleMainLooper();
        // Back from the email form closes the whole wrapper, not just the flipper page.
        assertFalse(LaunchedApp.top(main.getRouter()) instanceof DialogWrapperController);
    }
}
