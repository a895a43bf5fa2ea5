/*
 * SAX start-element listener that writes a Boolean from the element's Method attribute into the
 * shared FlagMap, keyed by the URI in the reference that UriListener fills. That element must
 * start first, or the key is whatever the reference holds. A repeated URI overwrites its earlier
 * entry.
 */
package app.masthead.xml;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class MethodListener implements StartElementListener {
    public final FlagMap flagMap;
    public final Ref.ObjectRef uriRef;

    public MethodListener(FlagMap flagMap, Ref.ObjectRef uriRef) {
        this.flagMap = flagMap;
        this.uriRef = uriRef;
    }

    @Override
    public final void start(Attributes attributes) {
        // stores the Method check under the URI read before
        this.flagMap.flags.put((String) this.uriRef.element, Boolean.valueOf(Intrinsics.areEqual(attributes.getValue("Method"), "")));
    }
}
