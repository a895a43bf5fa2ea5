/*
 * Applied at element end to the MyLibraryItem in the shared holder; the comparison is exact, so
 * "true" or " 1" leave isArchived false. Skipped messages leave the holder empty and are ignored.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Sets the current item's archived flag when the text is "1".
 */
public class FlagTextListener implements EndTextElementListener {
    public final Holder target;

    public FlagTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.isArchived = "1".equals(body);
        }
    }
}
