/*
 * Wraps each ImageAsset in an Optional for an RxJava chain; it keeps no state, so the single
 * INSTANCE is shared by all callers.
 */
package app.home.hub;

import app.core.dialogs.Optional;
import app.catalog.sync.ImageAsset;

public final class ArticleMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    public static final ArticleMapper INSTANCE = new ArticleMapper<>();

    @Override
    public final Object apply(Object obj) {
        ImageAsset imageAsset = (ImageAsset) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageAsset, "mh");
        return Optional.of(imageAsset);
    }
}
