package app.issue.parse;

import android.graphics.RectF;

/**
 * A rectangle on a page or image in layout units: position and size, with its edges.
 */
public class ArticleBlock {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public ArticleBlock(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.left = x;
        this.top = y;
        this.right = x + width;
        this.bottom = y + height;
    }

    /** From the raw attribute texts; a missing one counts as 0. */
    public ArticleBlock(String x, String y, String width, String height) {
        this(x == null ? 0 : Integer.parseInt(x), y == null ? 0 : Integer.parseInt(y),
                width == null ? 0 : Integer.parseInt(width), height == null ? 0 : Integer.parseInt(height));
    }

    /** Parses "left top right bottom", the form the layout rect is written in; null if it does not fit. */
    public static ArticleBlock fromString(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.trim().split("\\s+");
        if (parts.length != 4) {
            return null;
        }
        try {
            int left = Integer.parseInt(parts[0]);
            int top = Integer.parseInt(parts[1]);
            int right = Integer.parseInt(parts[2]);
            int bottom = Integer.parseInt(parts[3]);
            return new ArticleBlock(left, top, right - left, bottom - top);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The rectangle with each edge multiplied by scale, e.g. from layout units to view pixels. */
    public RectF scaledRect(float scale) {
        return new RectF(left * scale, top * scale, right * scale, bottom * scale);
    }

    /** The rectangle in layout units. */
    public RectF getBounds() {
        return scaledRect(1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ArticleBlock)) {
            return false;
        }
        ArticleBlock b = (ArticleBlock) o;
        return x == b.x && y == b.y && width == b.width && height == b.height;
    }

    @Override
    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }
}
