/*
 * Checks that TagsPanel limits its child views to the maximum tag count. Each shown tag must be a
 * TextView whose clickable span reports its Tag to the listener. The limit of 2 is set after the
 * three tags and counted after a measure pass, so the panel must apply it on setMaxTagCount or
 * during measure.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.issue.parse.Tag;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagsPanelTest {

    /**
     * Only displayName is set; it is the text the tag's TextView shows.
     */
    private static Tag tag(String name) {
        Tag tag = new Tag();
        tag.displayName = name;
        return tag;
    }

    @Test
    public void showsAtMostMaxTagsAndATappedTagReachesTheListener() {
        TagsPanel panel = new TagsPanel(RuntimeEnvironment.getApplication());
        panel.setClickable(true);
        List<Tag> clicked = new ArrayList<>();
        panel.setListener(clicked::add);
        panel.setTags(Arrays.asList(tag("Politics"), tag("Sport"), tag("Arts")));
        panel.setMaxTagCount(2);

        // The exact width of 2000 pixels leaves room for every tag, so the child count reflects
        // the cap of 2 and not a lack of space.
        panel.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertEquals(2, panel.getChildCount());
        TextView second = (TextView) panel.getChildAt(1);
        Spanned text = (Spanned) second.getText();
        assertEquals("Sport", text.toString());
        // Calls onClick on the first TagClickableSpan directly instead of sending a touch, so only
        // the path from span to listener is tested. The index [0] throws if the text carries no
        // such span.
        text.getSpans(0, text.length(), TagsPanel.TagClickableSpan.class)[0].onClick(second);
        assertEquals("Sport", clicked.get(0).displayName);
    }
}
