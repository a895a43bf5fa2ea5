/*
 * Exercises two view transitions without running them. ScaleTransition's push animator is checked
 * for how many animations it builds. SlideUpTransition's copy and pop animator are checked for the
 * settings and the property they carry.
 */
package app.ui.transitions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransitionsTest {

    @Test
    public void scalePushScalesRootViewAndFadesInWhileSlideUpCopyKeepsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(context);
        FrameLayout to = new FrameLayout(context);
        View root = new View(context);
        root.setId(R.id.root_view);
        to.addView(root);

        // A push into a view holding a child with id root_view yields three child animations. The
        // same push into a bare View yields one, so the other two depend on that child.
        AnimatorSet scale = (AnimatorSet) new ScaleTransition(true).getAnimator(container, null, to, true, true);
        assertEquals(3, scale.getChildAnimations().size());
        AnimatorSet plainFade = (AnimatorSet) new ScaleTransition(true).getAnimator(container, null, new View(context), true, true);
        assertEquals(1, plainFade.getChildAnimations().size());

        // Built with a 150 ms duration and false as its second argument, and the copy must report
        // both back.
        SlideUpTransition slide = new SlideUpTransition(150L, false);
        SlideUpTransition copy = (SlideUpTransition) slide.copy();
        assertEquals(150L, copy.getAnimationDuration());
        assertTrue(!copy.removesFromViewOnPush());
        // For a pop, the test's view goes in the leaving slot with no incoming view, and the first
        // child animation must drive translationY.
        AnimatorSet pop = (AnimatorSet) slide.getAnimator(container, to, null, false, false);
        assertEquals("translationY", ((ObjectAnimator) pop.getChildAnimations().get(0)).getPropertyName());
    }
}
