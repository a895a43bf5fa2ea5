package app.mylibrary;

import app.library.sync.MyLibraryItem;

/**
 * Run once the user confirms: the issue's download is reset and queued again, then the controller
 * shows the issue's state again.
 */
public final class ResetIssueRunnable implements Runnable {
    public final MyLibraryController controller;
    public final MyLibraryItem item;

    public ResetIssueRunnable(MyLibraryController controller, MyLibraryItem item) {
        this.controller = controller;
        this.item = item;
    }

    @Override
    public void run() {
        item.resetDownloadState(true);
        controller.setBusy(false);
    }
}
