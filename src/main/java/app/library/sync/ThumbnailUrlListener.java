/*
 * Each closing element appends its text to the current item's pendingIds, so repeated elements
 * accumulate in document order instead of replacing one another.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.Holder;

/**
 * Adds the element text to the current item's licence URLs.
 */
public class ThumbnailUrlListener implements EndTextElementListener {
    public final Holder target;

    public ThumbnailUrlListener(MyLibraryCatalog owner, Holder target, Service service) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        // Nothing is added when the holder has no item.
        if (item != null) {
            item.pendingIds.add(body);
        }
    }
}
