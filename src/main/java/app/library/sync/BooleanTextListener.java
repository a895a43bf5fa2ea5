package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Sets the current item's premium flag when the text is "1".
 */
public class BooleanTextListener implements EndTextElementListener {
    public final Holder target;

    public BooleanTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Only the exact text "1" sets the flag; anything else, including "true", clears it.
            item.isPremium = "1".equals(body);
        }
    }
}
