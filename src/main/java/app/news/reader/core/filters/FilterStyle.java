package app.news.reader.core.filters;

import android.content.Context;
import android.graphics.Color;

/**
 * How the top-level filter chips are drawn: dark text on a light bar, or light text on a dark one.
 */
public final class FilterStyle {
    public final int textColor;

    public FilterStyle(Context context, boolean light) {
        this.textColor = light ? Color.BLACK : Color.WHITE;
    }
}
