/*
 * SAX callback that sets secondaryFlag on the library item held in its holder. Only the exact text
 * "1" gives true, any other text gives false, and an empty holder leaves everything unchanged.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

public class SecondaryFlagListener implements EndTextElementListener {
    public final Holder target;

    public SecondaryFlagListener(MyLibraryCatalog outer, Holder filter) {
        this.target = filter;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        MyLibraryItem mli = (MyLibraryItem) this.target.value;
        if (mli != null) {
            mli.secondaryFlag = "1".equals(body);
        }
    }
}
