/*
 * Reads the element's text as an integer into the pageTotal of the item the holder currently
 * points at.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses the element text as the current item's page total.
 */
public class PageCountListener implements EndTextElementListener {
    public final Holder target;

    public PageCountListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Whitespace is trimmed first; non-numeric text makes parseInt throw
            // NumberFormatException.
            item.pageTotal = Integer.parseInt(body.trim());
        }
    }
}
