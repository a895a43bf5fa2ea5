/*
 * Copies every attribute of an element into a map the caller supplies, keyed by local name, when a
 * SAX start-element event fires; a repeated name overwrites the older value.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * The map is shared with the caller and is never cleared, so entries from earlier elements stay.
 */
public final class AttributeCollector2 implements StartElementListener {
    public final HashMap attributes;

    public AttributeCollector2(HashMap hashMap) {
        this.attributes = hashMap;
    }

    @Override
    public void start(Attributes attributes) {
        int i = 0;
        while (i < attributes.getLength()) {
            this.attributes.put(attributes.getLocalName(i), attributes.getValue(i));
            i++;
        }
    }
}
