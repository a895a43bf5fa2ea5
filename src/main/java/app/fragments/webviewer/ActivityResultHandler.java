/*
 * Callback contract through which a handler receives an activity result for a controller.
 */
package app.fragments.webviewer;

import android.content.Intent;

public interface ActivityResultHandler {
    boolean handleActivityResult(BaseController baseController, int code, Intent intent);
}
