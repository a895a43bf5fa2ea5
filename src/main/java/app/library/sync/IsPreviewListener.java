package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses the vote element: "0" turns likes off for the current item.
 */
public class IsPreviewListener implements EndTextElementListener {
    public final Holder target;

    public IsPreviewListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.likesDisabled = "0".equals(body);
        }
    }
}
