/*
 * RxJava combiner that attaches the image held by the second Optional (the masthead) to the
 * Publication held by the first Optional (the newspaper), then passes the first Optional on.
 */
package app.home.hub;

import app.core.dialogs.Optional;
import app.catalog.sync.ImageAsset;
import app.catalog.sync.Publication;

public final class ArticleMerger<T1, T2, R> implements io.reactivex.functions.BiFunction<T1, T2, R> {
    public static final ArticleMerger INSTANCE = new ArticleMerger<>();

    @Override
    public final Object apply(Object first, Object second) {
        Optional newspaper = (Optional) first;
        Optional masthead = (Optional) second;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(masthead, "masthead");
        // An empty newspaper Optional is returned unchanged. Otherwise whatever masthead holds,
        // even null, replaces the current image. The publication is changed in place, so every
        // holder of it sees the new image.
        Publication publication = (Publication) newspaper.value;
        if (publication != null) {
            publication.image = (ImageAsset) masthead.value;
        }
        return newspaper;
    }
}
