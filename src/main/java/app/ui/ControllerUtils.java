package app.ui;

import com.bluelinelabs.conductor.Controller;

import app.util.JsonUtils;

/**
 * Helpers for the controllers shown in a dialog.
 */
public final class ControllerUtils {
    /** Has the wrapping dialog size itself again to the controller's content. */
    public static void update(Controller controller) {
        JsonUtils.requestDialogRelayout(controller);
    }
}
