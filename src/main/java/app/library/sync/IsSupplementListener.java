package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses "1" in the element text as the current item's article copying disabled flag.
 */
public class IsSupplementListener implements EndTextElementListener {
    public final Holder target;

    public IsSupplementListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.isPrinted = "1".equals(body);
        }
    }
}
