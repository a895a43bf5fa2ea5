package k.a.a.a.e.catalog;

import kotlin.jvm.functions.Function1;

/**
 * Ignores the error argument and always reports the current cids state to the callback, whatever
 * that state is.
 */
public final class CatalogLoadConsumer<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final l callback;
    public final CatalogLoader model;

    public CatalogLoadConsumer(CatalogLoader catalogLoader, l callback) {
        this.model = catalogLoader;
        this.callback = callback;
    }

    @Override
    public void a(Object obj, Object obj2) {
        Throwable th = (Throwable) obj2;
        this.callback.r(this.model.cids);
    }
}
