/*
 * Posts one reading-stats report from a task queue. run targets whichever service is current when
 * it runs, not when it was queued, and waits for the reply. Any failure, including a malformed
 * body, is printed and the report is dropped.
 */
package app.core.analytics.reading;

import com.google.gson.JsonParser;

import app.account.rpc.JsonRequest;
import app.core.dialogs.TaskQueue;
import app.di.ServiceLocator;

/**
 * Posts a reading-stats report to the current service's endpoint of that name.
 */
public final class ReadingStatsPostTask extends TaskQueue.QueuedTask {
    public final ReadingStatsManager stats;
    public final String endpoint;
    public final String body;

    public ReadingStatsPostTask(ReadingStatsManager stats, String endpoint, String body) {
        super(endpoint);
        this.stats = stats;
        this.endpoint = endpoint;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(), endpoint);
            request.setPostData(JsonParser.parseString(body));
            // blockingGet waits on this thread until the post ends and rethrows any error into the
            // catch below.
            request.post().blockingGet();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }
}
