package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileSummary;

/**
 * Builds a ProfileSummary directly from the response element.
 */
public final class OwnerProfileMapper<T, R> implements n1.b.d0.h {
    public static final OwnerProfileMapper INSTANCE = new OwnerProfileMapper<>();

    @Override // n1.b.d0.h
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return new ProfileSummary(jsonElement);
    }
}
