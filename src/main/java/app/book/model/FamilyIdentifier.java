/*
 * Fieldless type that Book uses for familyIdentifier and for each element of identifiers.
 */
package app.book.model;

public final class FamilyIdentifier {
    @Override
    public int hashCode() {
        throw null;
    }
}
