package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Stores the element text without whitespace as the current item's url.
 */
public class NoWhitespaceTextListener implements EndTextElementListener {
    public final Holder target;

    public NoWhitespaceTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Every whitespace character is removed, including inner ones, so "a b\n" becomes
            // "ab".
            item.url = body.replaceAll("\\s","");
        }
    }
}
