/*
 * Holds the short form of a user profile read from JSON that may use PascalCase or camelCase keys.
 * The constructor picks one casing for the whole object, fills nickname, id, photo, location and
 * follow flags, and decides whether the profile belongs to the signed-in user.
 */
package app.profile.model;

import com.google.gson.JsonElement;

import app.di.ServiceLocator;
import app.json.JsonUtils;

public class ProfileSummary {
    public boolean followedByCurrentUser;
    public boolean isCurrentUser;
    public boolean isProfilePrivate;
    public String location;
    public String nickname;
    public String photoUrl;
    public String profileId;

    /**
     * The element must be a JSON object. A 'Nickname' key selects PascalCase for every field,
     * otherwise camelCase is used, so an object mixing them, such as Nickname with profileId,
     * leaves profileId null.
     */
    public ProfileSummary(JsonElement jsonElement) {
        if (jsonElement.getAsJsonObject().has("Nickname")) {
            this.isProfilePrivate = JsonUtils.getBoolean(jsonElement, "IsProfilePrivate");
            this.nickname = JsonUtils.getString(jsonElement, "Nickname");
            // ProfileId wins over ProfileName; with neither present, profileId stays null.
            if (jsonElement.getAsJsonObject().has("ProfileId")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileId");
            } else if (jsonElement.getAsJsonObject().has("ProfileName")) {
                this.profileId = JsonUtils.getString(jsonElement, "ProfileName");
            }
            this.photoUrl = JsonUtils.getString(jsonElement, "PhotoUrl");
            this.location = JsonUtils.getString(jsonElement, "Location");
            this.followedByCurrentUser = JsonUtils.getBoolean(jsonElement, "FollowedByCurrentUser");
            // An explicit IsCurrentUser flag wins; otherwise AccountNumber is compared with the
            // current service's account number, and with no current service or neither key the
            // flag stays false.
            if (jsonElement.getAsJsonObject().has("IsCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonElement, "IsCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("AccountNumber")) {
                ServiceLocator appContext = ServiceLocator.getInstance();
                if (appContext.getServiceManager().getCurrentService() != null) {
                    this.isCurrentUser = JsonUtils.getLong(jsonElement, "AccountNumber") == appContext.getServiceManager().getCurrentService().accountNumber;
                }
            }
        } else {
            // Mirrors the branch above with camelCase keys.
            this.isProfilePrivate = JsonUtils.getBoolean(jsonElement, "isProfilePrivate");
            this.nickname = JsonUtils.getString(jsonElement, "nickname");
            if (jsonElement.getAsJsonObject().has("profileId")) {
                this.profileId = JsonUtils.getString(jsonElement, "profileId");
            } else if (jsonElement.getAsJsonObject().has("profileName")) {
                this.profileId = JsonUtils.getString(jsonElement, "profileName");
            }
            this.photoUrl = JsonUtils.getString(jsonElement, "photoUrl");
            this.location = JsonUtils.getString(jsonElement, "location");
            this.followedByCurrentUser = JsonUtils.getBoolean(jsonElement, "followedByCurrentUser");
            if (jsonElement.getAsJsonObject().has("isCurrentUser")) {
                this.isCurrentUser = JsonUtils.getBoolean(jsonElement, "isCurrentUser");
            } else if (jsonElement.getAsJsonObject().has("accountNumber")) {
                ServiceLocator appContext2 = ServiceLocator.getInstance();
                if (appContext2.getServiceManager().getCurrentService() != null) {
                    this.isCurrentUser = JsonUtils.getLong(jsonElement, "accountNumber") == appContext2.getServiceManager().getCurrentService().accountNumber;
                }
            }
        }
    }

    /**
     * Builds a summary without JSON, using the profile id as the nickname too.
     */
    public ProfileSummary(String profileId, String photoUrl) {
        this.profileId = profileId;
        this.nickname = profileId;
        this.photoUrl = photoUrl;
    }

    /**
     * Leaves every field at its default: null strings and false flags.
     */
    public ProfileSummary() {
    }
}
