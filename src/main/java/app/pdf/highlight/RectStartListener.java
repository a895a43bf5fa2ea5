/*
 * SAX start listener for rect elements inside a word. It turns the integer x, y, w and h
 * attributes into a Rect and appends it to the most recently added word box, so a word listener
 * must have added that box first.
 */
package app.pdf.highlight;

import android.graphics.Rect;
import android.sax.StartElementListener;

import app.issue.parse.WordBox;

import java.util.List;

import org.xml.sax.Attributes;

public class RectStartListener implements StartElementListener {
    public final List<WordBox> words;

    public RectStartListener(HighlightCache cache, List<WordBox> list) {
        this.words = list;
    }

    @Override
    public void start(Attributes attributes) {
        WordBox wordBox = this.words.get(this.words.size() - 1);
        int x = Integer.parseInt(attributes.getValue("x"));
        int y = Integer.parseInt(attributes.getValue("y"));
        int w = Integer.parseInt(attributes.getValue("w"));
        int h = Integer.parseInt(attributes.getValue("h"));
        Rect rect = new Rect(x, y, x + w, y + h);
        wordBox.rects.add(rect);
        // The first rect fixes the scale between text width and page coordinates
        if (wordBox.rects.size() == 1) {
            // For example, a 60px wide rect over text measuring 30 gives a scale of 2. Later rects
            // of the same word keep this scale.
            wordBox.scale = ((float) wordBox.rects.get(0).width()) / WordBox.paint.measureText(wordBox.text);
        }
    }
}
