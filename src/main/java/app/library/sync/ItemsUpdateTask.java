/*
 * Queued task that deletes each item from the catalog's getItemsCopy result and then runs
 * MyLibraryCatalog.purgeReportedIssues on that catalog, in that order.
 */
package app.library.sync;

import app.core.dialogs.TaskQueue.QueuedTask;

public class ItemsUpdateTask extends QueuedTask {
    public final MyLibraryCatalog owner;

    public ItemsUpdateTask(MyLibraryCatalog owner, String taskName) {
        super(taskName);

        this.owner = owner;
    }

    @Override
    public void run() {
        for (MyLibraryItem item : owner.getItemsCopy()) {
            item.delete();
        }

        MyLibraryCatalog.purgeReportedIssues(owner);
    }
}
