/*
 * Fills the holder's current MyLibraryItem when the element ends; only "true", in any letter case,
 * gives true. A null item, from a skipped message, is left alone.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses the element text as the current item's smart flag.
 */
public class BoolTextListener implements EndTextElementListener {
    public final Holder target;

    public BoolTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.smartEnabled = Boolean.parseBoolean(body);
        }
    }
}
