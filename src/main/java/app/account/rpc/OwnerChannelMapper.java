package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileSummary;

/**
 * Pairs the owner's profile id with the collections JSON for ChannelMapper.
 */
public final class OwnerChannelMapper<T, R> implements n1.b.d0.h {
    public final ProfileSummary profile;

    public OwnerChannelMapper(ProfileSummary profileSummary) {
        this.profile = profileSummary;
    }

    @Override // n1.b.d0.h
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return new a1.h<>(this.profile.profileId, jsonElement);
    }
}
