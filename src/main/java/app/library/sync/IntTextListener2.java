/*
 * Applied at element end to the holder's current MyLibraryItem; Integer.parseInt gets untrimmed
 * text, so spaces, newlines or non-digits throw NumberFormatException. Empty holders are skipped.
 */
package app.library.sync;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

/**
 * Parses the element text as the current item's page total.
 */
public class IntTextListener2 implements EndTextElementListener {
    public final Holder target;

    public IntTextListener2(MyLibraryCatalog owner, Holder target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        MyLibraryItem item = (MyLibraryItem)target.value;

        if (item != null) {
            item.pageTotal = Integer.parseInt(body);
        }
    }
}
