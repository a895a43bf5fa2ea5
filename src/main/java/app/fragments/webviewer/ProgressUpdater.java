/*
 * Runnable that, when run, switches a progress bar to determinate mode and applies a stored max
 * and progress.
 */
package app.fragments.webviewer;

import android.widget.ProgressBar;

public class ProgressUpdater implements Runnable {
    public final ProgressBar progressBar;
    public final int max;
    public final int progress;

    public ProgressUpdater(CreatePostFragment parent, ProgressBar view, int max, int progress) {
        this.progressBar = view;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Indeterminate mode is turned off first so the max and progress values are actually
        // displayed.
        progressBar.setIndeterminate(false);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }
}
