package app.account.rpc;

/**
 * The server selector used when local delivery is not up: requests go to the configured server
 * URL as it is, and no server switch is ever pending.
 */
public final class PendingSync implements Connection {
    @Override
    public String resolveUrl(String url) {
        return url;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    public boolean needsSync() {
        return isRunning();
    }

    public void performSync() {
        synchronized (this) {
            notifyAll();
        }
    }
}
