package app.publication.favorite.sync;

import a1.u.c.i;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import n1.b.d0.h;
import n1.b.e0.e.e.r;
import n1.b.e0.e.e.t;
import n1.b.p;

/**
 * Turns a list of cids into one completable that marks each of them favorite on the service.
 */
public final class FavoriteSyncMapper<T, R> implements h {
    public final Service service;

    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        i.e(list, "it");
        // An empty list yields a completable that completes at once.
        p observable = new r(list).i(new SubscribeMapper(this));
        return new t(observable);
    }

    public FavoriteSyncMapper(Service service2) {
        this.service = service2;
    }
}
