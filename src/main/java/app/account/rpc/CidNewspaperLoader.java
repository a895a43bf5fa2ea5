/*
 * Resolves a publication by cid, falling back to a bare publication holding only the cid, so
 * callers always get a non-null result.
 */
package app.account.rpc;

import java.util.concurrent.Callable;

import app.catalog.sync.Publication;
import app.di.ServiceLocator;

public final class CidNewspaperLoader<V> implements Callable {
    public final String cid;

    public CidNewspaperLoader(String cid) {
        this.cid = cid;
    }

    @Override // java.util.concurrent.Callable
    public final Publication call() {
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        Publication q = serviceLocator.getNewspaperProvider().findPublicationByCid(this.cid);
        if (q != null) {
            return q;
        }
        Publication publication = new Publication();
        publication.cid = this.cid;
        return publication;
    }
}
