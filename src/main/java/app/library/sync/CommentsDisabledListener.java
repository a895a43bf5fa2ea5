package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses "1" in the element text as the current item's comments disabled flag.
 */
public class CommentsDisabledListener implements EndTextElementListener {
    public final Holder target;

    public CommentsDisabledListener(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.commentsDisabled = "1".equals(body);
        }
    }
}
