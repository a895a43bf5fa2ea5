/*
 * Checks that Page.PageParser builds an article picture from a Gson object, reading its caption
 * from the service's fields.
 */
package app.issue.parse;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An article's picture as the service sends it (its Images): its caption. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageTest {
    @Test
    public void aPictureWithOnlyATextIsCaptionedWithThatText() {
        Page picture = Page.PageParser.fromJson(JsonParser.parseString("{\"Id\": 7, \"Text\": \"The harbour at dawn\"}").getAsJsonObject());
        // The JSON has no caption field of its own, so the caption comes from Text.
        assertEquals("The harbour at dawn", picture.caption.text);
    }
}
