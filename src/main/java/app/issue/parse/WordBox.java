package app.issue.parse;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A word of a page's text layer and the rectangles it covers. The scale maps the width that
 * {@link #paint} measures for the text to the width of its first rectangle.
 */
public class WordBox {
    public static final Paint paint = new Paint();

    public final String text;
    public final List<Rect> rects = new ArrayList<>();
    public float scale = 1f;

    public WordBox(String text) {
        this.text = text;
    }
}
