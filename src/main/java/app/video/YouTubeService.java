/*
 * Handles YouTube URLs. It pulls the 11-character video id out with a regex, builds a thumbnail
 * URL offline, or queries the YouTube Data API v3 for the title and best thumbnail. Because
 * matches accepts every URL, it acts as the fallback provider and must stay last in any ordered
 * lookup.
 */
package app.video;

import android.content.Context;

import app.di.ServiceLocator;
import app.io.IoUtils;
import app.json.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.stlouis.android.hc.R;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YouTubeService implements VideoService {
    public final String apiKey;

    public YouTubeService(final Context context) {
        // The API key is read from string resources once per instance and sent with every fetch
        // request.
        apiKey = context.getString(R.string.gooogle_play_service_api_key);
    }

    @Override
    public VideoInfo createInfo(final String link) { return new VideoInfo() {{
        // The field url shadows the parameter inside this initializer, so the link is set first.
        this.url = link;
        provider = "YouTube";
        id = extractVideoId(url);
        thumbnailUrl = String.format(Locale.US, "http://img.youtube.com/vi/%s/0.jpg", extractVideoId(url));
    }}; }

    @Override
    public VideoInfo fetchInfo(String url) {
        VideoInfo info = new VideoInfo();
        info.id = extractVideoId(url);
        info.provider = "YouTube";

        // The request is still sent when the id is empty; only the response decides the outcome.
        String requestUrl = String.format("https://www.googleapis.com/youtube/v3/videos?part=snippet&id=%s&key=%s", info.id, apiKey);

        JsonElement jsonElement = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // These headers identify the calling app's package name and signing certificate
            // fingerprint, which the API checks when the key is restricted to Android apps.
            connection.setRequestProperty("X-Android-Package", ServiceLocator.getInstance().appIdentity.packageName);
            connection.setRequestProperty("X-Android-Cert", ServiceLocator.getInstance().appIdentity.getCertificateFingerprint());
            try {
                // On any status other than 200, jsonElement stays null and the method returns null
                // further down.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStreamReader reader = new InputStreamReader(connection.getInputStream());
                    try {
                        jsonElement = new JsonParser().parse(reader);
                    } finally {
                        // The reader is closed even when parsing throws, before the connection is
                        // disconnected.
                        IoUtils.close(reader);
                    }
                }
            } finally {
                connection.disconnect();
            }

            if (jsonElement != null) {
                JsonObject json = jsonElement.getAsJsonObject();
                JsonArray itemsArray = JsonUtils.getJsonArray(json, "items");
                // An empty items list means the API knows no video with that id, which also ends
                // in a null result.
                if (itemsArray != null && itemsArray.size() > 0) {
                    json = itemsArray.get(0).getAsJsonObject();
                    json = json.getAsJsonObject("snippet");
                    info.title = json.get("title").getAsString();
                    // Unlike the Vimeo fetch, the caller's original URL is kept as the video URL.
                    info.url = url;
                    json = json.getAsJsonObject("thumbnails");

                    JsonObject defaultThumbnail = null;
                    // The highest-resolution thumbnail, maxres, is preferred, falling back to
                    // standard. Other sizes are never used.
                    if (json.has("maxres")) {
                        defaultThumbnail = json.getAsJsonObject("maxres");
                    } else if (json.has("standard")) {
                        defaultThumbnail = json.getAsJsonObject("standard");
                    }

                    // With neither size present, the thumbnail URL stays null and width and height
                    // stay 0, but the info is still returned.
                    if (defaultThumbnail != null) {
                        info.thumbnailUrl = JsonUtils.getString(defaultThumbnail, "url");
                        info.width = JsonUtils.getInt(defaultThumbnail, "width");
                        info.height = JsonUtils.getInt(defaultThumbnail, "height");
                    }

                    return info;
                }
            }

            // Null here means no usable response; callers must handle it, unlike VimeoService,
            // which always returns an object.
            return null;
        } catch (Exception e) { e.printStackTrace(); throw new RuntimeException(e); }
    }

    @Override
    public boolean matches(String url) {
        // Accepting every URL makes this the catch-all provider, so lookups reach it only after
        // every earlier service has declined.
        return true;
    }

    // Returns the 11-character video id, or an empty string when none is found
    public final String extractVideoId(String url) {
        // Null, blank or non-http input returns an empty string without running the regex.
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            String expression = "^.*(?:youtu.be\\/|v\\/|\\/u\\/\\w\\/|embed\\/|watch\\?|shared\\?)\\??(?:v)?(?:ci)?=?([^#\\&\\?]*)[^$]*";
            CharSequence input = url;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                final String id = matcher.group(1);
                // Captures of any length other than 11 are rejected, so partial or padded ids fall
                // through to the empty result.
                if (id != null && id.length() == 11)
                    return id;
            }
        }

        return "";
    }
}
