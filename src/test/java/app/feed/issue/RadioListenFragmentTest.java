/*
 * Shows the radio listening screen in a Conductor router on a themed activity, with a real
 * RadioService bound through Robolectric so that the screen's media browser can connect. The test
 * checks that the toolbar is visible and that the saved position starts at 100, then clicks the
 * speed control and expects 150 to be saved. The main looper is idled after attaching the screen
 * and after the click, so the posted work of each step has run before anything is read.
 */
package app.feed.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.stlouis.android.hc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.feed.di.DaggerRadioComponent;
import app.feed.di.RadioInjector;
import app.standin.StandInRule;
import app.standin.ThemedActivity;

/** The radio screen opens on the saved speed; its speed button steps it by 50% and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadioListenFragmentTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void speedButtonStepsAndSavesTheSpeed() {
        // A radio component built on the rule's app module goes into the static holder before any
        // screen exists.
        RadioInjector.RadioInjectorHolder.instance = DaggerRadioComponent.builder().coreModule(standIn.locator.appModule).build();
        // the screen's media browser binds to the real radio service
        RadioService service = Robolectric.buildService(RadioService.class).create().get();
        // Makes bindService for RadioService's component name return the binder that the created
        // service gives for a media browser intent, so the bind succeeds inside the test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioService.class),
                service.onBind(new Intent("android.media.browse.MediaBrowserService")));
        Router router = ThemedActivity.startRouter();
        RadioListenFragment screen = new RadioListenFragment(new Bundle());
        router.setRoot(RouterTransaction.with(screen));
        // Runs the posted work of attaching the root controller, so getView below is not null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View view = screen.getView();
        assertNotNull(view);
        assertEquals(View.VISIBLE, view.findViewById(R.id.radio_toolbar).getVisibility());
        // 100 is the stored value before any click, and one click on the speed button raises it by
        // 50.
        assertEquals(100, standIn.locator.userSettings.getSavedPosition());

        view.findViewById(R.id.playback_control_speed).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, standIn.locator.userSettings.getSavedPosition());
    }
}
