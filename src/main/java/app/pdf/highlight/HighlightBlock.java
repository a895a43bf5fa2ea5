package app.pdf.highlight;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** The areas one article covers on a shown page, in view pixels. */
public class HighlightBlock {
    public final List<RectF> rects = new ArrayList<>();
}
