/*
 * Handles the two buttons of DownloadErrorDialog's alert, chosen by kind. Both dismiss the dialog
 * first. Retry then calls DownloadPromptItem.downloadIssue with the target's current fields, and
 * cancel invokes the target's onComplete.
 */
package app.issue.dialog;

import android.content.DialogInterface;

public final class ErrorDialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ErrorDialogButtonListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 retries the download, kind 1 cancels it
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // A kind other than 0 or 1 throws a NullPointerException.
                throw null;
            }
            dialogInterface.dismiss();
            ((DownloadErrorDialog) this.target).onComplete.invoke();
            return;
        }
        dialogInterface.dismiss();
        DownloadErrorDialog downloadErrorDialog = (DownloadErrorDialog) this.target;
        // Reads the target's fields at click time, so values set by showWarning are the ones used.
        DownloadPromptItem.downloadIssue(downloadErrorDialog.promptItem, downloadErrorDialog.context, downloadErrorDialog.service, downloadErrorDialog.forceDownload, downloadErrorDialog.onComplete);
    }
}
