/*
 * Immutable holder of a value that may be null.
 */
package app.core.dialogs;

public final class Optional<T> {
    public static final Optional<?> EMPTY = new Optional<>(null);
    public final T value;

    /**
     * Calling the constructor with null makes a separate empty holder rather than EMPTY, so
     * compare value, not identity.
     */
    public Optional(T t) {
        this.value = t;
    }

    // Shares one empty instance for null values
    public static <T> Optional<T> of(T t) {
        if (t == null) {
            return (Optional<T>) EMPTY;
        }
        return new Optional<>(t);
    }
}
