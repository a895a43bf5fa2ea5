package app.publication.favorite.sync;

import a1.u.c.i;

import com.evsanor.pressreader.android.core.Service;

import n1.b.d0.h;

/**
 * Starts one sync with the source and target held in a shared request.
 */
public final class SyncStarter<T, R> implements h {
    public final SyncRequest settings;

    @Override
    public Object apply(Object obj) {
        FavoriteSync favoriteSync = (FavoriteSync) obj;
        i.e(favoriteSync, "it");
        String from = this.settings.fromName;
        // fromName must be set before apply runs.
        i.c(from);
        Service service = this.settings.to;
        // A null target fails with the "to" field named instead of starting a sync.
        if (service != null) {
            return favoriteSync.sync(from, service).l();
        }
        i.m("to");
        throw null;
    }

    public SyncStarter(SyncRequest syncRequest) {
        this.settings = syncRequest;
    }
}
