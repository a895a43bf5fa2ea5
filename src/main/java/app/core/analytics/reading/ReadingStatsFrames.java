package app.core.analytics.reading;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The reading-stats frames to send: those of the batches kept while offline, then those of the
 * new batch (each batch is a JSON array of frames).
 */
public final class ReadingStatsFrames extends ArrayList<String> {
    public ReadingStatsFrames(ReadingStatsManager stats, String data) {
        for (String batch : stats.takePending()) {
            addFrames(batch);
        }
        addFrames(data);
    }

    private void addFrames(String batch) {
        try {
            JSONArray frames = new JSONArray(batch);
            for (int i = 0; i < frames.length(); i++) {
                add(frames.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
