package app.home.hub;

import app.profile.model.ProfileSummary;

/**
 * Reduces a profile summary to its profile id for collection loading.
 */
public final class ArticleItemMapper<T, R> implements n1.b.d0.h {
    public static final ArticleItemMapper INSTANCE = new ArticleItemMapper<>();

    @Override
    public final Object apply(Object obj) {
        ProfileSummary it = (ProfileSummary) obj;
        a1.u.c.i.e(it, "it");
        return it.profileId;
    }
}
