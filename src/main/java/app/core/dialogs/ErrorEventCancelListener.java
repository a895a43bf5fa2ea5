/*
 * Dialog cancel listener that runs the callback of the event's negative action; with a null
 * callback, cancelling does nothing further.
 */
package app.core.dialogs;

import android.content.DialogInterface;

public final class ErrorEventCancelListener implements DialogInterface.OnCancelListener {

    public final ErrorInfo event;

    public ErrorEventCancelListener(final ErrorInfo event) {
        this.event = event;
    }

    @Override
    public final void onCancel(final DialogInterface it) {
        final Runnable callback = event.negativeAction.callback;
        if (callback != null) {
            callback.run();
        }
    }

}
