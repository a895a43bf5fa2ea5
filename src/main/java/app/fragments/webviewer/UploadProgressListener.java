package app.fragments.webviewer;

import android.widget.ProgressBar;

import app.torsatra.io.upload.MultipartUpload;

/** Shows how much of a post image has been sent on the image's progress bar, in percent. */
public final class UploadProgressListener implements MultipartUpload.ProgressListener {
    public final ProgressBar progressBar;

    public UploadProgressListener(CreatePostFragment fragment, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(long sent, long total) {
        // Progress arrives on the upload's thread.
        progressBar.post(() -> progressBar.setProgress((int) (sent * 100 / total)));
    }
}
