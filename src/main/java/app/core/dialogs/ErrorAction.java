/*
 * Value type pairing a non-null button name with an optional Runnable, with equality, hashing and
 * string form built from both fields.
 */
package app.core.dialogs;

import kotlin.jvm.internal.Intrinsics;
import app.util.StringBuilders;

public final class ErrorAction {

    public final String name;
    public final Runnable callback;

    /**
     * A null name is rejected at construction; callback may be null.
     */
    public ErrorAction(final String name, final Runnable callback) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ErrorAction) {
                ErrorAction other = (ErrorAction) o;
                // For a Runnable without its own equals, such as a lambda, equality means the same
                // instance, so two actions built from separate lambdas differ.
                if (Intrinsics.areEqual(this.name, other.name)
                        && Intrinsics.areEqual(this.callback, other.callback)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // The hash is 31 times the name's hash plus the callback's hash, with null counting as 0.
        int result = (name != null ? name.hashCode() : 0) * 31;
        Runnable callback = this.callback;
        return result + (callback != null ? callback.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilders.newBuilder("ErrorAction(name=");
        sb.append(this.name);
        sb.append(", callback=");
        sb.append(this.callback);
        sb.append(")");
        return sb.toString();
    }
}
