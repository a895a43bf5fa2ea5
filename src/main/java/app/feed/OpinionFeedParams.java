/*
 * Parameter map prefilled with the opinion's web name under the key opinion.
 */
package app.feed;

import java.util.HashMap;

public class OpinionFeedParams extends HashMap<String, String> {
    private final OpinionFeed feed;

    public OpinionFeedParams(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
        put("opinion", opinionFeed.source.webName);
    }
}
