package app.fragments.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Screen width and height in pixels, as first and second.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
