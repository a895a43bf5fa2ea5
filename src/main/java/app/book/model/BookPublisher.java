/*
 * Mutable holder with one public string value, reused for several Book fields.
 */
package app.book.model;

public final class BookPublisher {
    public String value;

    @Override
    public int hashCode() {
        throw null;
    }
}
