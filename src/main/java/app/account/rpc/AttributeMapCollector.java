/*
 * Stores the text of each element that ends into the shared map, keyed by whatever value the
 * holder contains at that moment; a repeated key replaces the earlier text.
 */
package app.account.rpc;

import android.sax.EndTextElementListener;

import app.core.dialogs.Holder;

import java.util.Map;

public final class AttributeMapCollector implements EndTextElementListener {
    public final Map attributes;
    public final Holder currentAttribute;

    public AttributeMapCollector(Map map, Holder holder) {
        this.attributes = map;
        this.currentAttribute = holder;
    }

    @Override
    public final void end(String text) {
        this.attributes.put(this.currentAttribute.value, text);
    }
}
