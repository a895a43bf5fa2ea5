/*
 * A queued task that makes sure the base directory exists and then prunes cached data. It deletes
 * files older than seven days from the temp and store_thumbnail directories, and it removes old
 * issue files. Each step has its own try block that ignores any exception or error, so a failing
 * step never stops the ones after it.
 */
package app.core.dialogs;

import app.article.share.LibraryHelper;

import java.util.Calendar;

/**
 * Cleanup old data from cache folder
 */
public final class CacheCleanupTask extends TaskQueue.QueuedTask {
    public CacheCleanupTask(final String tag) {
        super(tag);
    }

    @Override public void run() {
        BuildFlags.prepareDirectory(BuildFlags.getBaseDirectory());

        try {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -7);

            LibraryHelper.deleteFilesOlderThan(BuildFlags.getDirectory("temp"), cal.getTimeInMillis());
        } catch(Exception | Error e) {}

        try {
            LibraryHelper.cleanOldIssueFiles();
        } catch(Exception | Error e) {}

        try {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -7);

            LibraryHelper.deleteFilesOlderThan(BuildFlags.getDirectory("store_thumbnail"), cal.getTimeInMillis());
        } catch(Exception | Error e) {}
    }
}
