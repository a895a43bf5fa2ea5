/*
 * SAX end-text listener that sets isHidden on the MyLibraryItem in the shared Holder. Text exactly
 * "1" gives true and anything else false; an empty holder is skipped.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public class DocFlagListenerG implements EndTextElementListener {
    public DocFlagListenerG(MyLibraryCatalog myLibraryCatalog, Holder holder) {
        this.holder = holder;
    }

    public final Holder holder;

    @Override
    public void end(String s) {
        Object item = holder.value;
        if (item != null) {
            ((MyLibraryItem) item).isHidden = "1".equals(s);
        }
    }
}
