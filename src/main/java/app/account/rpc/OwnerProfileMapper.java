/*
 * Rx mapping function that wraps an owner JSON element in a ProfileSummary.
 */
package app.account.rpc;

import com.google.gson.JsonElement;

import app.profile.model.ProfileSummary;

public final class OwnerProfileMapper<T, R> implements io.reactivex.functions.Function {
    public static final OwnerProfileMapper INSTANCE = new OwnerProfileMapper<>();

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return new ProfileSummary(jsonElement);
    }
}
