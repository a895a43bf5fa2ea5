package app.news.reader.core.helpers;

import com.bluelinelabs.conductor.Controller;

/**
 * Helpers for the payment screens shown in a dialog.
 */
public final class JsonUtils {
    /** Has the dialog that shows the controller size itself again to its content. */
    public static void applyStyle(Controller controller) {
        app.util.JsonUtils.requestDialogRelayout(controller);
    }
}
