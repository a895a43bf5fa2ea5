package k.a.a.a.e.catalog;

import kotlin.jvm.functions.Function1;

/**
 * Ignores the error argument and always reports the current cids state to the callback, whatever
 * that state is.
 */
public final class CatalogLoadConsumer<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final Function1 callback;
    public final CatalogLoader model;

    public CatalogLoadConsumer(CatalogLoader catalogLoader, Function1 callback) {
        this.model = catalogLoader;
        this.callback = callback;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        Throwable th = (Throwable) obj2;
        this.callback.invoke(this.model.cids);
    }
}
