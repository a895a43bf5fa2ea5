/*
 * Fieldless type; Book only checks whether a cover is present.
 */
package app.book.model;

public final class BookCover {
    @Override
    public int hashCode() {
        throw null;
    }
}
