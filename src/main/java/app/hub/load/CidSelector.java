/*
 * Kotlin function object that maps a hub newspaper item to its publication's cid.
 * HubResultConsumer passes the shared INSTANCE as the selector when it joins all cids into one
 * comma-separated request key.
 */
package app.hub.load;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evsanor.pressreader.android.publications.model.HubItem;

public final class CidSelector extends Lambda<CharSequence> implements Function1<HubItem.Newspaper, CharSequence> {
    public static final CidSelector INSTANCE = new CidSelector();
    public CidSelector() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public CharSequence invoke(HubItem.Newspaper newspaper) {
        HubItem.Newspaper newspaper2 = newspaper;
        Intrinsics.checkNotNullParameter(newspaper2, "it");
        String cid = newspaper2.getNewspaper().cid;
        // A null cid throws here, so a joined key never holds the word null.
        Intrinsics.checkNotNullExpressionValue(cid, "it.newspaper.cid");
        return cid;
    }
}
