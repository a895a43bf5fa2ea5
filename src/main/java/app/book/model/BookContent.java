/*
 * Mutable holder with one public string value and no equals override.
 */
package app.book.model;

public final class BookContent {
    public String value;

    @Override
    public int hashCode() {
        throw null;
    }
}
