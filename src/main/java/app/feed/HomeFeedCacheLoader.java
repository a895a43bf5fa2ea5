/*
 * Builds one JSON object from the home feed cache files: "items" holds the array in
 * homefeed_cache, and "relatedStories" holds the array in related_stories_cache, or an empty array
 * if that file does not exist. If homefeed_cache cannot be opened, the call fails with an
 * IOException. INSTANCE keeps no state, so it can be shared.
 */
package app.feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import app.io.IoUtils;

public final class HomeFeedCacheLoader implements Callable<JsonObject> {
	public static final HomeFeedCacheLoader INSTANCE = new HomeFeedCacheLoader();
	@Override
	public final JsonObject call() throws IOException {
		Context context = ServiceLocator.getInstance().context;
		StringBuilder sb = IoUtils.readToBuilder(context.openFileInput("homefeed_cache"));

		File relatedFile = context.getFileStreamPath("related_stories_cache");
		StringBuilder sbRelated = null;
		// The existence check lets the load succeed when only the main cache file was written.
		if (relatedFile != null && relatedFile.exists()) {
			sbRelated = IoUtils.readToBuilder(context.openFileInput("related_stories_cache"));
		}

		JsonElement el = new JsonParser().parse(sb.toString());
		JsonObject json = new JsonObject();
		json.add("items", el.getAsJsonArray());
		if (sbRelated != null) {
			el = new JsonParser().parse(sbRelated.toString());
			json.add("relatedStories", el.getAsJsonArray());
		} else {
			json.add("relatedStories", new JsonArray());
		}

		return json;
	}
}
