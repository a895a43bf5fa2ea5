package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Stores the element text without whitespace as the current item's issue slug.
 */
public class SpaceStrippedTextListener implements EndTextElementListener {
    public final Holder target;

    public SpaceStrippedTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Inner whitespace is stripped as well, so "ab c" becomes "abc".
            item.issueSlug = body.replaceAll("\\s","");
        }
    }
}
