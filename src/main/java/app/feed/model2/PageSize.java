package app.feed.model2;

import org.xml.sax.Attributes;

/**
 * Represents a page size in publication
 */
public final class PageSize {
    public final int width;
    public final int height;

    /**
     * number and title are checked for null but not stored.
     */
    public PageSize(String number, String title, int width, int height) {
        a1.u.c.i.e(number, "number");
        a1.u.c.i.e(title, "title");
        this.width = width;
        this.height = height;
    }

    public PageSize(Attributes attributes) {
        a1.u.c.i.e(attributes, "attributes");
        // Page number and name must be present even though they are not kept.
        a1.u.c.i.d(attributes.getValue("page-number"), "attributes.getValue(\"page-number\")");
        a1.u.c.i.d(attributes.getValue("page-name"), "attributes.getValue(\"page-name\")");
        String value = attributes.getValue("page-width");
        a1.u.c.i.d(value, "attributes.getValue(\"page-width\")");
        // Throws NumberFormatException when the width is not an integer.
        this.width = Integer.parseInt(value);
        String value2 = attributes.getValue("page-height");
        a1.u.c.i.d(value2, "attributes.getValue(\"page-height\")");
        this.height = Integer.parseInt(value2);
    }
}
