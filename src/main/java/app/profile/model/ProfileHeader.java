/*
 * Extends the profile summary with a background image id and optional public contact details. The
 * superclass constructor parses the summary fields first, then the two extra fields are read from
 * the same element, with PublicInfo mapped by Gson.
 */
package app.profile.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.json.JsonUtils;

public class ProfileHeader extends ProfileSummary {
    public String backgroundImageId;
    public PublicInfo publicInfo;

    public static class PublicInfo {
        @Expose
        @SerializedName("Company")
        public String company;
        @Expose
        @SerializedName("Email")
        public String email;
        @Expose
        @SerializedName("Facebook")
        public String facebook;
        @Expose
        @SerializedName("FacebookProfileLink")
        public String facebookProfileLink;
        @Expose
        @SerializedName("FacebookUserName")
        public String facebookUserName;
        @Expose
        @SerializedName("Google")
        public String google;
        @Expose
        @SerializedName("GoogleProfileLink")
        public String googleProfileLink;
        @Expose
        @SerializedName("GoogleUserName")
        public String googleUserName;
        @Expose
        @SerializedName(alternate = {"name"}, value = "Name")
        public String name;
        @Expose
        @SerializedName("Tel")
        public String tel;
        @Expose
        @SerializedName("title")
        public String title;
        @Expose
        @SerializedName("Twitter")
        public String twitter;
        @Expose
        @SerializedName("TwitterProfileLink")
        public String twitterProfileLink;
        @Expose
        @SerializedName("TwitterUserName")
        public String twitterUserName;
        @Expose
        @SerializedName("Website")
        public String website;
    }

    public ProfileHeader(JsonElement jsonElement) {
        super(jsonElement);
        // The dotted key path is passed to JsonUtils as it stands.
        this.backgroundImageId = JsonUtils.getString(jsonElement, "BackgroundImageSettings.ImageId");
        // Both capitalisations of the key are passed; when no object comes back, publicInfo stays
        // null.
        JsonObject object = JsonUtils.getObject(jsonElement, "PublicInfo", "publicInfo");
        if (object != null) {
            this.publicInfo = new Gson().fromJson(object, PublicInfo.class);
        }
    }
}
