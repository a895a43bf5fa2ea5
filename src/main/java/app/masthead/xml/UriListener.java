/*
 * SAX start-element listener that stores the element's URI attribute in a shared reference, which
 * MethodListener uses as its key.
 */
package app.masthead.xml;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class UriListener implements StartElementListener {
    public final Ref.ObjectRef uriRef;

    public UriListener(Ref.ObjectRef uriRef) {
        this.uriRef = uriRef;
    }

    @Override
    public final void start(Attributes attributes) {
        Ref.ObjectRef ref = this.uriRef;
        String value = attributes.getValue("URI");
        // A missing URI attribute makes getValue return null, and this check then throws, so the
        // reference keeps its old value.
        Intrinsics.checkNotNullExpressionValue(value, "it.getValue(\"URI\")");
        ref.element = value;
    }
}
