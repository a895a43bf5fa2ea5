/*
 * Copies the element's name attribute into the shared holder when the element starts; the holder
 * gets null when the attribute is absent.
 */
package app.account.rpc;

import android.sax.StartElementListener;

import app.core.dialogs.Holder;

import org.xml.sax.Attributes;

public final class NameAttributeListener implements StartElementListener {
    public final Holder nameHolder;

    public NameAttributeListener(Holder holder) {
        this.nameHolder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        this.nameHolder.value = attributes.getValue("name");
    }
}
