/*
 * Immutable description of an error dialog: a title, a message and positive and negative
 * ErrorAction buttons. All four constructor arguments are non-null, and equality, hashing and
 * string form cover every field, with nested actions compared by ErrorAction.equals.
 */
package app.core.dialogs;

import kotlin.jvm.internal.Intrinsics;
import app.util.StringBuilders;

public final class ErrorInfo {

    public final String title;
    public final String message;
    public final ErrorAction positiveAction;
    public final ErrorAction negativeAction;

    public ErrorInfo(final String title, final String message,
            final ErrorAction positiveAction, final ErrorAction negativeAction) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveAction, "positiveAction");
        Intrinsics.checkNotNullParameter(negativeAction, "negativeAction");
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ErrorInfo) {
                ErrorInfo other = (ErrorInfo) o;
                // Field-by-field equality; the two actions are compared through
                // ErrorAction.equals, so their callbacks must be equal as well.
                if (Intrinsics.areEqual(this.title, other.title)
                        && Intrinsics.areEqual(this.message, other.message)
                        && Intrinsics.areEqual(this.positiveAction, other.positiveAction)
                        && Intrinsics.areEqual(this.negativeAction, other.negativeAction)) {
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
        // Polynomial hash ((h(title)*31 + h(message))*31 + h(positive))*31 + h(negative); field
        // order matters, so swapping the two actions usually changes the hash.
        String title = this.title;
        int result = (title != null ? title.hashCode() : 0) * 31;
        String message = this.message;
        result = (result + (message != null ? message.hashCode() : 0)) * 31;
        ErrorAction positiveAction = this.positiveAction;
        result = (result + (positiveAction != null ? positiveAction.hashCode() : 0)) * 31;
        ErrorAction negativeAction = this.negativeAction;
        return result + (negativeAction != null ? negativeAction.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label printed is "ErrorEvent", not this class's name.
        StringBuilder sb = StringBuilders.newBuilder("ErrorEvent(title=");
        sb.append(this.title);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", positiveAction=");
        sb.append(this.positiveAction);
        sb.append(", negativeAction=");
        sb.append(this.negativeAction);
        sb.append(")");
        return sb.toString();
    }
}
