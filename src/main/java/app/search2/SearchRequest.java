/*
 * Holds a search request as a JSON object of parameters: either plain query text under "query", or
 * a profile search with type, profileId and an optional bookmarkId. merge copies every key of
 * another object into params, overwriting keys that already exist, and returns this so calls can
 * be chained. toString gives the JSON text. JSON errors are printed rather than thrown, which is
 * how forProfileBookmark can return null.
 */
package app.search2;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.issue.parse.Article;

public final class SearchRequest {
    public final JSONObject params = new JSONObject();

    public SearchRequest() {
    }

    public SearchRequest(String query) {
        try {
            params.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static SearchRequest forProfile(String profileId) {
        return forProfileBookmark(profileId, null);
    }

    public static SearchRequest forProfileBookmark(String profileId, String bookmarkId) {
        try {
            JSONObject req = new JSONObject()
                    .put("type", "profile")
                    .put("profileId", profileId);

            // A null or empty bookmark id is left out of the request.
            if (!TextUtils.isEmpty(bookmarkId)) {
                req.put("bookmarkId", bookmarkId);
            }

            return new SearchRequest().merge(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public SearchRequest merge(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                params.put(k, json.get(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    public String getQuery() {
        // When no query was set, returns an empty string, as optString does for a missing key.
        return params.optString("query");
    }

    @Override
    public String toString() {
        return params.toString();
    }

    public Article article;

}
