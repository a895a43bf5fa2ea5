package app.profile;

import com.google.gson.JsonElement;

/**
 * The signed-in user's own social profile as last fetched.
 */
public class ProfileStore {
    public JsonElement profile;
}
