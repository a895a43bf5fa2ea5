/*
 * Builds a real Activity with Robolectric, calls ShareDialog.share with a link, a title and a
 * subject, then reads the started intent back from the activity's shadow. That intent must be a
 * chooser. Its EXTRA_INTENT must be an ACTION_SEND that carries the subject as EXTRA_SUBJECT and
 * the title, a newline and then the link as EXTRA_TEXT.
 */
package k.a.a.a.e.share;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.standin.StandInRule;

/** The navigator's menu helper shares a link through the share sheet, the title on the line before it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareDialogTest {
    @Rule public StandInRule standIn = new StandInRule();

    @Test
    public void sharesTitleAndLinkWithSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new ShareDialog(activity).share("https://example.com/a/1", "Storm ahead", "From the Daily");

        // getNextStartedActivity gives null if share started nothing, and the next line then
        // throws NullPointerException.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("From the Daily", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The expected text is the title, then a newline, then the link, with no trailing newline.
        assertEquals("Storm ahead\nhttps://example.com/a/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
