package app.home.hub;

import app.catalog.sync.Publication;

/**
 * Maps a publication to its cid, for example when joining cids into a string.
 */
public final class ItemCidSelector extends a1.u.c.k_2 implements a1.u.b.l<Publication, CharSequence> {
    public static final ItemCidSelector INSTANCE = new ItemCidSelector();

    @Override
    public Object r(Object obj) {
        Publication publication = (Publication) obj;
        a1.u.c.i.e(publication, "it");
        String str = publication.cid;
        // Throws if the cid is null.
        a1.u.c.i.d(str, "it.cid");
        return str;
    }

    public ItemCidSelector() {
        super(1);
    }

}
