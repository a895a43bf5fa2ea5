package app.core.dialogs;

import android.content.Context;

/**
 * Base of the flows that may stop to ask the user something (a connection error, a sign-in):
 * holds the context, the message to show and the listeners told of the answer.
 */
public class SessionController {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface ConnectionErrorListener {
        void onConnectionError();
    }

    public interface DialogListener {
        void onDialogShown();
    }

    /** Told when the flow is complete. */
    public interface Listener {
        void onComplete();
    }

    public final Context context;
    public String message;
    public OnConfirmListener confirmListener;
    public OnCancelListener cancelListener;
    public DialogListener dialogListener;

    public SessionController(Context context) {
        this.context = context;
    }
}
