/*
 * Singleton Kotlin function that maps a publication to its cid, returned as a CharSequence.
 */
package app.home.hub;

import app.catalog.sync.Publication;

public final class ItemCidSelector extends kotlin.jvm.internal.Lambda<CharSequence> implements kotlin.jvm.functions.Function1<Publication, CharSequence> {
    public static final ItemCidSelector INSTANCE = new ItemCidSelector();

    @Override
    public CharSequence invoke(Publication publication) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(publication, "it");
        String str = publication.cid;
        // A null publication or a null cid throws rather than yielding null, so every result is a
        // non-null cid.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(str, "it.cid");
        return str;
    }

    public ItemCidSelector() {
        super(1);
    }

}
