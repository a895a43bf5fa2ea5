/*
 * flatMap step after ServiceCatalogFetcher in ServiceCatalogLoader.load: it chooses between the
 * per-load sentinel and a chain that checks the service's unlimited status and then loads
 * publications.
 */
package app.catalog.issues;

import app.features.NewsApi;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class SubscriptionGate<T, R> implements io.reactivex.functions.Function {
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(isCatalogEmpty, "isCatalogEmpty");
        // True yields the sentinel instance, which ListSuccessConsumer answers by restoring the
        // pre-load state.
        if (isCatalogEmpty) {
            io.reactivex.Single p = io.reactivex.Single.just(this.emptyResponse);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(p, "Single.just(emptyCatalogResponse)");
            return p;
        }
        // The unlimited check and FeaturedFallbackMapper are resubscribed up to three times on
        // error before the error reaches CatalogErrorConsumer2, and are subscribed on the io
        // scheduler; the list they emit goes to SectionFilterLoader.
        io.reactivex.Single m = NewsApi.checkUnlimited(this.service).flatMap(new FeaturedFallbackMapper<>(this)).retry(3L).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new SectionFilterLoader<>(this));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(m, "SubscriptionService.isUn\u2026  }\n                    }");
        return m;
    }
}
