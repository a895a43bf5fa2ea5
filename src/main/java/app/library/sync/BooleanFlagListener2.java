/*
 * Applied to the holder's current MyLibraryItem at element end, with no trimming: "0", empty or
 * padded text sets isDeleted false. Nothing happens when the holder has no item, as for skipped
 * messages.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Sets the current item's deleted flag when the text is "1".
 */
public class BooleanFlagListener2 implements EndTextElementListener {
    public final Holder target;

    public BooleanFlagListener2(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.isDeleted = "1".equals(body);
        }
    }
}
