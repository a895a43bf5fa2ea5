/*
 * Builds a UserSocialProfile from a pair of JSON values. The first value is the profile body. The
 * second must be a JSON array, which is parsed into the profile's trend info. The mapper keeps no
 * state, so the single shared INSTANCE can be used everywhere.
 */
package app.feed;

import android.util.Pair;

import com.google.gson.JsonElement;

import app.article.actions.collections.CollectionList;
import app.profile.model.UserSocialProfile;

import io.reactivex.functions.Function;

public final class PairToArticleMapper implements Function {
    public static final PairToArticleMapper INSTANCE = new PairToArticleMapper();

    @Override
    public final Object apply(Object obj) {
        Pair pair = (Pair) obj;
        UserSocialProfile userSocialProfile = new UserSocialProfile();
        userSocialProfile.parse((JsonElement) pair.first);
        // The second value must be a JSON array, or getAsJsonArray throws.
        userSocialProfile.trendInfo = CollectionList.fromJsonArray(((JsonElement) pair.second).getAsJsonArray(), true);
        return userSocialProfile;
    }
}
