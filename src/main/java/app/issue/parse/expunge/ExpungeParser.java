package app.issue.parse.expunge;

import android.sax.Element;
import android.sax.EndTextElementListener;

import app.library.sync.MyLibraryItem;

/** Registers each Expunge id under the given Expunges element for the item, as the response is parsed. */
public final class ExpungeParser implements EndTextElementListener {
    public final MyLibraryItem item;

    public ExpungeParser(MyLibraryItem item, String namespace, Element expunges) {
        this.item = item;
        expunges.getChild(namespace, "Expunge").setEndTextElementListener(this);
    }

    @Override
    public void end(String id) {
        ExpungeRegistry.INSTANCE.add(item, id);
    }
}
