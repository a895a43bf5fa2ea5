/*
 * Queued task that asks NewsApi to delete the given message ids for one service. Any Throwable,
 * runtime errors included, is caught and printed, so a failure never reaches the task queue.
 */
package app.library.sync;

import app.features.NewsApi;
import app.core.dialogs.TaskQueue.QueuedTask;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public class ServiceSyncTask extends QueuedTask {
    public final Service service;
    public final List<Long> list;

    public ServiceSyncTask(MyLibraryCatalog owner, String taskName, Service service, List<Long> list) {
        super(taskName);

        this.service = service;
        this.list = list;
    }

    @Override
    public void run() {
        try {
            NewsApi.deleteMessages(service, list);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
