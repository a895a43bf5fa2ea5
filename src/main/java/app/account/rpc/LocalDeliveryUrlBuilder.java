package app.account.rpc;

/**
 * The server selector used when local delivery is up at load time: requests go to the configured
 * URL, and there is no other server to switch to.
 */
public final class LocalDeliveryUrlBuilder implements Connection {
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
}
