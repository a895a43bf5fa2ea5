/*
 * RxJava Action that performs the wrapped PendingSync's sync only when needsSync reports one is
 * due, so running it with nothing pending does nothing.
 */
package app.account.rpc;

public final class PendingSyncRunnable implements io.reactivex.functions.Action {
    public final PendingSync sync;

    public PendingSyncRunnable(PendingSync pendingSync) {
        this.sync = pendingSync;
    }

    @Override
    public final void run() {
        PendingSync pendingSync = this.sync;
        if (pendingSync.needsSync()) {
            pendingSync.performSync();
        }
    }
}
