/*
 * Runnable that applies a deferred selection by calling setItemSelected on the task's this$0 view
 * model, with the task's selected flag and publication.
 */
package app.issues.callbacks;

public final class IssueOpenTask implements Runnable {
    public final PublicationsViewModel.ItemSelectionTask $task;

    public IssueOpenTask(PublicationsViewModel.ItemSelectionTask itemSelectionTask) {
        this.$task = itemSelectionTask;
    }

    @Override
    public final void run() {
        PublicationsViewModel.ItemSelectionTask itemSelectionTask = this.$task;
        itemSelectionTask.this$0.setItemSelected(itemSelectionTask.$selected, itemSelectionTask.$publication);
    }
}
