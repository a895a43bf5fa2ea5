package app.monitor;

/**
 * A news monitor the feed reads articles for: its numeric id and its key.
 */
public class MonitorData {
    public final long monitorId;
    public final String monitorKey;

    public MonitorData(long monitorId, String monitorKey) {
        this.monitorId = monitorId;
        this.monitorKey = monitorKey;
    }
}
