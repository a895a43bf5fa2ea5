/*
 * Pairs a collections JSON response with the profile id of its owner, the input ChannelMapper
 * expects.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileSummary;

public final class OwnerChannelMapper<T, R> implements io.reactivex.functions.Function {
    /**
     * Owner captured when the mapper is built, before the collections request runs.
     */
    public final ProfileSummary profile;

    public OwnerChannelMapper(ProfileSummary profileSummary) {
        this.profile = profileSummary;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return new kotlin.Pair<>(this.profile.profileId, jsonElement);
    }
}
