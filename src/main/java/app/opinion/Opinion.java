package app.opinion;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An opinion (a user's collection of posts others can support): its id, names, title and
 * supporter count, read from the service's PascalCase JSON.
 */
public class Opinion {
    public String id;
    public String name;
    public String webName;
    public String title;
    public int followerCount;
    public boolean following;

    public Opinion() {
    }

    public Opinion(JsonObject json) {
        this.id = getString(json, "Id");
        this.name = getString(json, "Name");
        this.webName = getString(json, "WebName");
        this.title = getString(json, "Title");
        JsonElement count = json.get("FollowerCount");
        this.followerCount = count != null && !count.isJsonNull() ? count.getAsInt() : 0;
        JsonElement following = json.get("FollowedByCurrentUser");
        this.following = following != null && !following.isJsonNull() && following.getAsBoolean();
    }

    private static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
