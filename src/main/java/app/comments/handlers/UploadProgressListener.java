package app.comments.handlers;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

import app.torsatra.io.upload.MultipartUpload;

/**
 * Shows how much of a comment image has been sent on the comment view's progress bar, in percent.
 */
public final class UploadProgressListener implements MultipartUpload.ProgressListener {
    public final AddCommentView commentView;

    public UploadProgressListener(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    @Override
    public final void onProgress(long sent, long total) {
        this.commentView.progressBar.setProgress((int) (sent * 100 / total));
    }
}
