package app.feed;

import com.evsanor.pressreader.android.core.Service;

/**
 * Base for feeds paged by a string token, where "0" means the first page.
 */
public abstract class CachedFeed extends DataProvider {
    public CachedFeed(Service service) {
        super(service);
    }

    public boolean reachedEnd;
    public String offsetToken = "0";

    @Override
    public boolean hasMore() {
        // Returns reachedEnd as stored; the feed's page mappers set it once the last page was seen.
        return this.reachedEnd;
    }

    @Override
    public void resetToken() {
        this.offsetToken = "0";
    }
}
