/*
 * Error branch of a catalog load. It turns the throwable into an error ViewState using the
 * loader's context and stores it as the loader's publications. It then passes that stored state to
 * the callback, so failures reach callers through the same callback as results.
 */
package k.a.a.a.e.catalog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.article.share.LibraryHelper;

public final class CatalogErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final Function1 callback;
    public final CatalogLoader loader;

    public CatalogErrorConsumer(CatalogLoader catalogLoader, Function1 callback) {
        this.loader = catalogLoader;
        this.callback = callback;
    }

    @Override
    public void accept(Object th) {
        Throwable error = (Throwable) th;
        CatalogLoader catalogLoader = this.loader;
        Intrinsics.checkNotNullExpressionValue(error, "it");
        catalogLoader.setPublications(LibraryHelper.toError(error, this.loader.context));
        this.callback.invoke(this.loader.publications);
    }
}
