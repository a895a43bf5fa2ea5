/*
 * Checks how a TextView shows a masthead. Masthead.showMasthead with no logo leaves the title
 * alone, with no drawable. TextIconTarget, fed bitmaps as an image loader would feed them, puts a
 * logo of ordinary width beside the title but clears the title when the logo is too wide.
 */
package app.masthead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.search.TextIconTarget;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MastheadTest {

    @Test
    public void withoutLogoTheTitleIsShownAlone() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());

        Masthead.showMasthead(view, null, "Daily");

        assertEquals("Daily", view.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable.
        assertNull(view.getCompoundDrawables()[0]);
    }

    @Test
    public void aLogoWiderThanTheMaximumReplacesTheTitle() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextIconTarget target = new TextIconTarget(view, "Daily");

        target.onResourceReady(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), null);
        assertEquals("Daily", view.getText().toString());
        assertNotNull(view.getCompoundDrawables()[0]);

        // The same target at 2000 pixels wide, where 40 kept the title, now empties the text.
        target.onResourceReady(Bitmap.createBitmap(2000, 20, Bitmap.Config.ARGB_8888), null);
        assertEquals("", view.getText().toString());
    }
}
