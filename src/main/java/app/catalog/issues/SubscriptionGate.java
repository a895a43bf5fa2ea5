package app.catalog.issues;

import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

/**
 * When the catalog is empty, the shared marker list is returned unchanged, so the consumer can
 * recognise it by identity. Otherwise the auth state is mapped and the sections are loaded.
 */
public final class SubscriptionGate<T, R> implements n1.b.d0.h {
    public final ServiceCatalogLoader loader;
    public final List emptyResponse;
    public final Service service;

    public SubscriptionGate(ServiceCatalogLoader serviceCatalogLoader, List list, Service service) {
        this.loader = serviceCatalogLoader;
        this.emptyResponse = list;
        this.service = service;
    }

    @Override
    public Object apply(Object obj) {
        Boolean isCatalogEmpty = (Boolean) obj;
        a1.u.c.i.e(isCatalogEmpty, "isCatalogEmpty");
        if (isCatalogEmpty) {
            n1.b.v p = n1.b.v.p(this.emptyResponse);
            a1.u.c.i.d(p, "Single.just(emptyCatalogResponse)");
            return p;
        }
        // A failing auth-state step is retried up to 3 times before the error reaches the error
        // consumer.
        n1.b.v m = NewsApi.observeAuthState(this.service).m(new SubscriptionStatusMapper<>(this)).u(3L).A(n1.b.i0.a.c).m(new SectionFilterLoader<>(this));
        a1.u.c.i.d(m, "SubscriptionService.isUn\u2026  }\n                    }");
        return m;
    }
}
