package app.account.rpc;

/**
 * Runs the sync only when it is still needed, so running this twice does not sync twice.
 */
public final class PendingSyncRunnable implements n1.b.d0.a {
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
