package app.subscription.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The subscriptions screen's back arrow takes it off its router. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactFragmentTest {
    // the screen's view model reads the app's services
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void backArrowClosesTheScreen() {
        Router router = ThemedActivity.startRouter();
        router.setRoot(RouterTransaction.with(new ContactFragment(new Bundle())));
        ContactFragment screen = new ContactFragment(new Bundle());
        router.pushController(RouterTransaction.with(screen));
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = screen.getToolbar();
        View back = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) back = toolbar.getChildAt(i);
        }
        back.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, router.getBackstackSize());
        assertTrue(!screen.isAttached());
    }
}
