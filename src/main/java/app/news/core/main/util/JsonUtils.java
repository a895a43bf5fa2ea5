package app.news.core.main.util;

import com.evsanor.pressreader.android.ui.ScreenMetrics;

/** The space the system bars take above the pages and the tool bar below them. */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static int getTopInset() {
        return ScreenMetrics.getStatusBarHeight();
    }

    public static int getBottomInset() {
        return ScreenMetrics.getToolbarHeight();
    }
}
