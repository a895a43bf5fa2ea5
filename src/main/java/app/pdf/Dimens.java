package app.pdf;

import android.content.res.Resources;

/**
 * Requested image size in pixels (a height of 0 follows the width), and the width rounding that
 * keeps the number of distinct thumbnail sizes asked of the server small.
 */
public final class Dimens {
    /** Thumbnail widths go up in steps of this many pixels. */
    private static final int WIDTH_STEP = 50;

    public final int width;
    public final int height;

    public Dimens(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Dimens of(int size) {
        return new Dimens(size, size);
    }

    public static Dimens ofSize(int size) {
        return of(size);
    }

    public static Dimens fromWidth(int width) {
        return new Dimens(width, 0);
    }

    /** Rounds a positive width up to the next step. */
    public static int normalizeWidth(int width) {
        return (width + WIDTH_STEP - 1) / WIDTH_STEP * WIDTH_STEP;
    }

    public static int scaledWidth(int width) {
        return normalizeWidth(width);
    }

    public static int scale(int width) {
        return normalizeWidth(width);
    }

    public static String format(int width) {
        return String.valueOf(normalizeWidth(width));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
