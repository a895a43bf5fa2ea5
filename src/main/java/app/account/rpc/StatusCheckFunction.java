package app.account.rpc;

import android.text.TextUtils;

import app.core.dialogs.Optional;
import app.xml.node.XmlNode;

/**
 * Turns an optional XML response into success when its status text starts with "ok", in any letter
 * case.
 */
public final class StatusCheckFunction implements n1.b.d0.h {
    public static final StatusCheckFunction INSTANCE = new StatusCheckFunction();

    public StatusCheckFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        String text = ((Optional) obj).value == null ? "" : ((XmlNode) ((Optional) obj).value).getChild("status").text;
        // A missing node or empty status fails with a RuntimeException carrying the status text,
        // which may be empty.
        return !TextUtils.isEmpty(text) && text.toLowerCase().startsWith("ok") ? n1.b.e0.e.a.e.f : new n1.b.e0.e.a.f(new RuntimeException(text));
    }
}
