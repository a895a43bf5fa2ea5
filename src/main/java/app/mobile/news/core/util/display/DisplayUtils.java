package app.mobile.news.core.util.display;

import app.features.NewsApi;

/** Screen measures. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /** Density-independent pixels to the screen's pixels. */
    public static int dpToPx(int dp) {
        return NewsApi.dpToPx(dp);
    }
}
