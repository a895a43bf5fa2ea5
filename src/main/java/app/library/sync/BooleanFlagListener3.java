package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Sets the current item's comments disabled flag when the text is "1".
 */
public class BooleanFlagListener3 implements EndTextElementListener {
    public final Holder target;

    public BooleanFlagListener3(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Only the exact text "1" disables comments.
            item.commentsDisabled = "1".equals(body);
        }
    }
}
