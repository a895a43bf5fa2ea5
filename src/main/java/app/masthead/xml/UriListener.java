package app.masthead.xml;

import kotlin.jvm.internal.Intrinsics;
import a1.u.c.v;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class UriListener implements StartElementListener {
    public final v uriRef;

    public UriListener(v uriRef) {
        this.uriRef = uriRef;
    }

    @Override
    public final void start(Attributes attributes) {
        v ref = this.uriRef;
        String value = attributes.getValue("URI");
        Intrinsics.checkNotNullExpressionValue(value, "it.getValue(\"URI\")");
        ref.f = value;
    }
}
