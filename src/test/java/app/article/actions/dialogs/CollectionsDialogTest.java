/*
 * Opens CollectionsDialog on a themed application context and checks that its font increase and
 * decrease buttons step the stored text scale, move the seek bar and publish TextScaleChangedEvent
 * on the EventBus. The seek bar reads the scale plus 3, so scale 0 shows 3 and scale 1 shows 4.
 * Increases stop at scale 3, which is progress 6. The bus sees one event for each real change, and
 * none for the taps made while the scale is already at the cap.
 */
package app.article.actions.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.widget.SeekBar;

import com.evsanor.stlouis.android.hc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ads.slot.EmptyAdSlot;
import app.deviceid.UserSettings;
import app.di.FrameworkHolder;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.seltanix.list.events.TextScaleChangedEvent;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionsDialogTest {

    @Test
    public void theTextSizeButtonsStepTheStoredScaleWithinThreeEachWayAndTellTheLists() {
        UserSettings settings = ServiceLocator.create(RuntimeEnvironment.getApplication(), new FrameworkHolder(new EmptyAdSlot())).getUserSettings();
        // The subscription is made before the dialog is shown, so no event published while the
        // dialog is in use is missed.
        TestSubscriber<TextScaleChangedEvent> lists = EventBus.listen(TextScaleChangedEvent.class).test();
        CollectionsDialog dialog = new CollectionsDialog(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pressreader));
        dialog.show();
        // Idling the main looper runs the work the dialog posted while showing, before its views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seeker = dialog.findViewById(R.id.am_font_current);
        assertEquals(3, seeker.getProgress());

        dialog.findViewById(R.id.am_font_increase).performClick();
        assertEquals(1, settings.getTextScale());
        assertEquals(4, seeker.getProgress());
        assertEquals(1, lists.values().size());

        // From scale 1, two of these five taps reach 3 and the other three change nothing, which
        // gives three events in total.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.am_font_increase).performClick();
        }
        assertEquals(3, settings.getTextScale());
        assertEquals(6, seeker.getProgress());
        assertEquals(3, lists.values().size());

        dialog.findViewById(R.id.am_font_decrease).performClick();
        assertEquals(2, settings.getTextScale());
        // Disposing the subscriber detaches it from the EventBus, so it does not keep listening
        // after the test.
        lists.dispose();
    }
}
