/*
 * Mutable one-value box used to share or return a value between callbacks and tasks; value starts
 * null unless one is given.
 */
package app.core.dialogs;

public final class Holder<T> {

    public T value;

    public Holder() {
        value = null;
    }

    public Holder(final T value) {
        this.value = value;
    }
}
