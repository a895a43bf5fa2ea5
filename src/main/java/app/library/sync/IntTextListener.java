package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses the element text without whitespace as the current item's sound-disabled value.
 */
public class IntTextListener implements EndTextElementListener {
    public final Holder target;

    public IntTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Whitespace is stripped before parsing, so " 1 2 " becomes 12; other non-digit text
            // still throws.
            item.soundDisabled = Integer.parseInt(body.replaceAll("\\s",""));
        }
    }
}
