/*
 * Mutable holder with one public string value; BookContributor pairs it with a role.
 */
package app.book.model;

public final class BookEntity {
    public String value;

    @Override
    public int hashCode() {
        throw null;
    }
}
