/*
 * When the element closes, its text is written to the baseName of the item the shared holder
 * currently holds.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Stores the element text as the current item's parent title.
 */
public class ArticleTitleListener implements EndTextElementListener {
    public final Holder target;

    public ArticleTitleListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        // Text that arrives while the holder has no item is ignored.
        if (item != null) {
            item.baseName = body;
        }
    }
}
