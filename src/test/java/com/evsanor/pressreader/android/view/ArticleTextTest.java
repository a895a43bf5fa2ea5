/*
 * Adds two paragraph TextViews to an ArticleText and highlights the second, then the first.
 * extractSelectedText must then join them with a newline in highlight order, not view order.
 * clearSelection must empty the selection, remove every BackgroundColorSpan from the paragraph and
 * leave its text unchanged.
 */
package com.evsanor.pressreader.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Copy and share take the highlighted paragraphs; clearing leaves no highlight behind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleTextTest {

    @Test
    public void selectedParagraphsAreCopiedInOrderAndCleared() {
        Application context = RuntimeEnvironment.getApplication();
        ArticleText articleText = new ArticleText(context, null);
        TextView first = new TextView(context);
        first.setText("First paragraph");
        TextView second = new TextView(context);
        second.setText("Second paragraph");
        articleText.addView(first);
        articleText.addView(second);

        // The second paragraph is highlighted first, so the expected text starts with "Second
        // paragraph".
        articleText.highlight(second);
        articleText.highlight(first);
        assertEquals("Second paragraph\nFirst paragraph", ArticleText.extractSelectedText(articleText));

        articleText.clearSelection();
        assertEquals("", ArticleText.getSelectedText(articleText));
        // The cast to Spanned assumes the text is still spannable after clearing; if it were a
        // plain String, this line would throw ClassCastException.
        assertEquals(0, ((Spanned) first.getText()).getSpans(0, first.length(), BackgroundColorSpan.class).length);
        assertEquals("First paragraph", first.getText().toString());
    }
}
