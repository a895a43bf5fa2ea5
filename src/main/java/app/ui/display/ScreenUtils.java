/*
 * Static device screen metrics. density starts from the system resources and is overwritten
 * whenever getRealScreenSize runs. isTablet reads the size category taken once at class load.
 */
package app.ui.display;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen metrics of the device: density, the real screen size and the screen size category.
 */
public final class ScreenUtils {
    public static float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Configuration.SCREENLAYOUT_SIZE_*: 1 small, 2 normal, 3 large, 4 xlarge.
     */
    public static int screenSizeCategory = Resources.getSystem().getConfiguration().screenLayout
            & Configuration.SCREENLAYOUT_SIZE_MASK;

    private ScreenUtils() {
    }

    public static boolean isTablet() {
        // Large (3) and xlarge (4) count as tablets; normal (2), small (1) and undefined (0) do
        // not.
        return screenSizeCategory >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including areas taken by system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        density = metrics.density;
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
