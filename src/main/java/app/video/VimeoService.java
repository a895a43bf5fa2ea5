/*
 * Handles Vimeo URLs. It matches any URL containing vimeo.com, builds a VideoInfo offline from the
 * last path segment, or fetches the title, large thumbnail, size and canonical URL from Vimeo's v2
 * JSON API.
 */
package app.video;

import app.io.IoUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class VimeoService implements VideoService {
    @Override
    public VideoInfo createInfo(final String link) { return new VideoInfo() {{
        // The field url shadows the parameter inside this initializer, so the link is set first.
        this.url = link;
        provider = "Vimeo";
        id = url.substring(url.lastIndexOf("/") + 1);
        thumbnailUrl = String.format(Locale.US, "https://i.vimeocdn.com/video/%s_640.jpg", url.substring(url.lastIndexOf("/") + 1));
    }}; }

    @Override
    public VideoInfo fetchInfo(String url) {
        JsonElement item = null;
        VideoInfo info = new VideoInfo();
        info.id = url.substring(url.lastIndexOf("/") + 1);
        info.provider = "Vimeo";

        // This overwrites the parameter with the API request URL, so info.url can only come from
        // the response.
        url = String.format("https://vimeo.com/api/v2/video/%s.json?format=json", info.id);

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A status other than 200 skips parsing, and the method still returns info holding
                // only the id and provider.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    item = new JsonParser().parse(reader);
                    IoUtils.close(reader);

                    // The API answers with an array; any other JSON shape leaves the fetched
                    // fields unset.
                    if (item.isJsonArray()) {
                        JsonArray response = item.getAsJsonArray();
                        // An empty array makes get(0) throw, and that surfaces as a
                        // RuntimeException from the catch below.
                        item = response.get(0);
                        JsonObject data = item.getAsJsonObject();
                        // A missing field makes get return null and the call fail, which is also
                        // rethrown as a RuntimeException.
                        info.title = data.get("title").getAsString();
                        info.thumbnailUrl = data.get("thumbnail_large").getAsString();
                        info.width = data.get("width").getAsInt();
                        info.height = data.get("height").getAsInt();
                        info.url = data.get("url").getAsString();
                    }
                }
            } finally {
                // Disconnecting in finally releases the connection whether parsing succeeded or
                // threw.
                connection.disconnect();
            }
        } catch (Exception e) { throw new RuntimeException(e); }

        return info;
    }

    @Override
    public boolean matches(String url) {
        return url.contains("vimeo.com");
    }
}
