package app.core.dialogs;

import android.os.Environment;

import java.io.File;

import app.util.io.FileUtils;

/**
 * Deletes the app's folder on external storage after an optional delay
 */
public final class DeleteFileTask extends TaskQueue.QueuedTask {
    public final long delayMillis;

    /**
     * Creates the task
     * @param name The task name
     * @param delayMillis The delay, in milliseconds, before deleting
     */
    public DeleteFileTask(String name, long delayMillis) {
        super(name);
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        File external = Environment.getExternalStorageDirectory();
        if (external != null) {
            File file = new File(external, BuildFlags.externalDirName);
            // Returns at once, without waiting, when the folder does not exist.
            if (!file.exists()) return;

            long wait = delayMillis;
            // A zero or negative delay deletes immediately.
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch(InterruptedException e) {
                    // An interrupt during the delay cancels the deletion.
                    return;
                }
            }

            FileUtils.deleteRecursively(file);
        }
    }
}
