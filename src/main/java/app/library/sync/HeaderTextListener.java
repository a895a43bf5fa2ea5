/*
 * Copies the text as is, whitespace included, into the thumbnail url of the holder's current
 * MyLibraryItem at element end; an empty holder, for a skipped message, ignores it.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Stores the element text as the current item's thumbnail url.
 */
public class HeaderTextListener implements EndTextElementListener {
    public final Holder target;

    public HeaderTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.thumbnailUrl = body;
        }
    }
}
