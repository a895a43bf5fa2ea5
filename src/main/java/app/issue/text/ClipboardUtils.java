/*
 * Copies text to the system clipboard through the application context that the service locator
 * holds.
 */
package app.issue.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.di.ServiceLocator;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /** Puts the text on the system clipboard as plain text. */
    public static void copy(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) ServiceLocator.getInstance().context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and setting it replaces the previous primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
