/*
 * Width and height of one page, taken either from given values or from a page element's XML
 * attributes; the number and title are checked but not stored.
 */
package app.feed.model2;

import org.xml.sax.Attributes;

/**
 * Represents a page size in publication
 */
public final class PageSize {
    public final int width;
    public final int height;

    /**
     * number and title must be non-null even though only the two sizes are kept.
     */
    public PageSize(String number, String title, int width, int height) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(number, "number");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
        this.width = width;
        this.height = height;
    }

    /**
     * "page-number" and "page-name" must be present although unused; width and height must parse
     * as decimal ints, otherwise NumberFormatException is thrown.
     */
    public PageSize(Attributes attributes) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(attributes, "attributes");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(attributes.getValue("page-number"), "attributes.getValue(\"page-number\")");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(attributes.getValue("page-name"), "attributes.getValue(\"page-name\")");
        String value = attributes.getValue("page-width");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "attributes.getValue(\"page-width\")");
        this.width = Integer.parseInt(value);
        String value2 = attributes.getValue("page-height");
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value2, "attributes.getValue(\"page-height\")");
        this.height = Integer.parseInt(value2);
    }
}
