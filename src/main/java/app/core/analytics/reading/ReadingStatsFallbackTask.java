package app.core.analytics.reading;

import app.core.dialogs.TaskQueue;

/**
 * Offline, keeps a reading-stats batch to send with the next one (at most maxBatches are kept).
 */
public final class ReadingStatsFallbackTask extends TaskQueue.QueuedTask {
    public final ReadingStatsManager stats;
    public final int maxBatches;
    public final String data;

    public ReadingStatsFallbackTask(ReadingStatsManager stats, String endpoint, int maxBatches, String data) {
        super(endpoint);
        this.stats = stats;
        this.maxBatches = maxBatches;
        this.data = data;
    }

    @Override
    public void run() {
        stats.addPending(data, maxBatches);
    }
}
