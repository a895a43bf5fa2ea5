package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Sets the current item's premium flag when the text is "1", or a cached issue's enabled flag
 * when the text is "true".
 */
public class BooleanTextListener implements EndTextElementListener {
    public final Holder target;
    public final CachedIssue cachedIssue;

    public BooleanTextListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
        this.cachedIssue = null;
    }

    public BooleanTextListener(CachedIssue cachedIssue) {
        this.target = null;
        this.cachedIssue = cachedIssue;
    }

    @Override
    public void end(String body) {
        if (cachedIssue != null) {
            cachedIssue.enabled = "true".equals(body);
            return;
        }
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            // Only the exact text "1" sets the flag; anything else, including "true", clears it.
            item.isPremium = "1".equals(body);
        }
    }
}
