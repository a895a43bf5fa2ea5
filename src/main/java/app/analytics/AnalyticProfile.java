package app.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics tracker the article page reports to: its type and tracker id, and the page events
 * it counts, by event name, with the pattern of what it sends.
 */
public class AnalyticProfile {
    public String id;
    public String type;
    public String trackerID;
    public String version;
    public Config config;

    public static class Config {
        public final Map<String, String> events = new LinkedHashMap<>();
    }
}
