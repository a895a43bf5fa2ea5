package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

/**
 * The signed-in user's profile on a service (social/profiles/current).
 */
public final class ProfileRequest {

    /** The user's profile id ("ProfileId") on the service. */
    public static io.reactivex.Single<String> getProfileId(Service service) {
        return new JsonRequest(service, "social/profiles/current").get()
                .map(json -> json.getAsJsonObject().get("ProfileId").getAsString());
    }
}
