/*
 * Fieldless type held by Book's series field, carrying no data itself.
 */
package app.book.model;

public final class BookSeries {
    @Override
    public int hashCode() {
        throw null;
    }
}
