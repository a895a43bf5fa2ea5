package app.core.analytics.reading;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the reading-stats batches the article page gave while the device was offline, until they
 * are sent with the next batch.
 */
public final class ReadingStatsManager {
    public final SharedPreferences preferences;

    public ReadingStatsManager(Context context) {
        this.preferences = context.getSharedPreferences("reading_stats", Context.MODE_PRIVATE);
    }

    /** Stores a batch, keeping only the newest maxBatches. */
    public synchronized void addPending(String batch, int maxBatches) {
        List<String> batches = readPending();
        batches.add(batch);
        while (batches.size() > maxBatches) {
            batches.remove(0);
        }
        preferences.edit().putString("pending", new JSONArray(batches).toString()).apply();
    }

    /** The stored batches, oldest first; they are removed from the store. */
    public synchronized List<String> takePending() {
        List<String> batches = readPending();
        preferences.edit().remove("pending").apply();
        return batches;
    }

    private List<String> readPending() {
        List<String> batches = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(preferences.getString("pending", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                batches.add(stored.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return batches;
    }
}
