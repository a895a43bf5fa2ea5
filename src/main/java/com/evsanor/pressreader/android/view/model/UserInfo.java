/*
 * Holds a user's profile and moves it as JSON: the JsonObject constructor reads PascalCase keys,
 * toJson writes the same keys, and serialize turns them into text. A parcel carries that one
 * string, which CREATOR parses back through deserialize. Missing or JSON-null strings take a
 * fallback, and missing or null booleans read false.
 */
package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The signed-in user's profile as the service returns it (PascalCase JSON keys);
 * stored with the service as JSON text.
 */
public class UserInfo implements Parcelable {
    public String userId;
    public String firstName;
    public String lastName;
    public String displayName;
    public String nickname;
    public String email;
    public String phone;
    /** The account's current password, when the service returns one; empty for social sign-ins. */
    public String password;
    public boolean newsDigestSubscribed;
    public boolean offersSubscribed;

    public UserInfo() {
    }

    /** Values missing from the JSON keep the given user id and e-mail. */
    public UserInfo(String userId, String email, JsonObject json) {
        // Only userId and email default to the caller's values: JSON without UserId and a userId
        // of "42" gives "42"; the other strings default to null.
        this.userId = getString(json, "UserId", userId);
        this.email = getString(json, "Email", email);
        this.firstName = getString(json, "FirstName", null);
        this.lastName = getString(json, "LastName", null);
        this.displayName = getString(json, "DisplayName", null);
        this.nickname = getString(json, "Nickname", null);
        this.phone = getString(json, "Phone", null);
        this.password = getString(json, "Password", null);
        this.newsDigestSubscribed = getBoolean(json, "NewsDigestSubscribed");
        this.offersSubscribed = getBoolean(json, "OffersSubscribed");
    }

    /**
     * Copies all ten fields one by one.
     */
    public UserInfo(UserInfo other) {
        this.userId = other.userId;
        this.firstName = other.firstName;
        this.lastName = other.lastName;
        this.displayName = other.displayName;
        this.nickname = other.nickname;
        this.email = other.email;
        this.phone = other.phone;
        this.password = other.password;
        this.newsDigestSubscribed = other.newsDigestSubscribed;
        this.offersSubscribed = other.offersSubscribed;
    }

    private static UserInfo deserialize(String json) {
        // With null fallbacks, a parcel whose JSON lacks UserId or Email restores them as null;
        // text that is not a JSON object makes getAsJsonObject throw.
        return new UserInfo(null, null, JsonParser.parseString(json).getAsJsonObject());
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /** First and last name joined by a space, without the missing parts. */
    public String getFullName() {
        String first = firstName != null ? firstName : "";
        String last = lastName != null ? lastName : "";
        // trim drops the space of a missing part: first "A" and last null give "A " and then "A";
        // both null give an empty string.
        return (first + " " + last).trim();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        // addProperty turns a null string into JSON null, which getString reads back as the null
        // fallback of deserialize.
        json.addProperty("UserId", userId);
        json.addProperty("FirstName", firstName);
        json.addProperty("LastName", lastName);
        json.addProperty("DisplayName", displayName);
        json.addProperty("Nickname", nickname);
        json.addProperty("Email", email);
        json.addProperty("Phone", phone);
        json.addProperty("Password", password);
        json.addProperty("NewsDigestSubscribed", newsDigestSubscribed);
        json.addProperty("OffersSubscribed", offersSubscribed);
        return json;
    }

    public String serialize() {
        return toJson().toString();
    }

    private static String getString(JsonObject json, String key, String fallback) {
        JsonElement value = json != null ? json.get(key) : null;
        // getAsString gives a JSON number or boolean as text, so 42 reads as "42".
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private static boolean getBoolean(JsonObject json, String key) {
        JsonElement value = json != null ? json.get(key) : null;
        // A string value is parsed as a boolean, so "true" reads true, while a number such as 1
        // reads false.
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole profile, password included, travels as this one string.
        dest.writeString(serialize());
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return deserialize(source.readString());
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
