/*
 * RxJava mapping function that turns each ProfileSummary into its profileId; it keeps no state, so
 * the single INSTANCE is shared by all callers.
 */
package app.home.hub;

import app.profile.model.ProfileSummary;

public final class ArticleItemMapper<T, R> implements io.reactivex.functions.Function {
    public static final ArticleItemMapper INSTANCE = new ArticleItemMapper<>();

    @Override
    public final Object apply(Object obj) {
        ProfileSummary it = (ProfileSummary) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return it.profileId;
    }
}
