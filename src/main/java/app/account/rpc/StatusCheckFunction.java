/*
 * RxJava function that maps an optional XML response to a Completable. It completes when the
 * status child's text starts with "ok" in any letter case, and errors with that text as the
 * message otherwise.
 */
package app.account.rpc;

import android.text.TextUtils;

import app.core.dialogs.Optional;
import app.xml.node.XmlNode;

public final class StatusCheckFunction implements io.reactivex.functions.Function {
    public static final StatusCheckFunction INSTANCE = new StatusCheckFunction();

    public StatusCheckFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        // An empty optional gives empty text, which errors with an empty message.
        String text = ((Optional) obj).value == null ? "" : ((XmlNode) ((Optional) obj).value).getChild("status").text;
        return !TextUtils.isEmpty(text) && text.toLowerCase().startsWith("ok") ? io.reactivex.Completable.complete() : io.reactivex.Completable.error(new RuntimeException(text));
    }
}
