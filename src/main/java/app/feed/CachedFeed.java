package app.feed;

import com.evsanor.pressreader.android.core.Service;

/**
 * Base for feeds paged by a string token, where "0" means the first page.
 */
public abstract class CachedFeed extends DataProvider {
    public CachedFeed(Service service) {
        super(service);
    }

    public boolean exhausted;
    public String offsetToken = "0";

    @Override
    public boolean hasMore() {
        // Returns the exhausted flag as it stands; nothing here sets it.
        return this.exhausted;
    }

    @Override
    public void resetToken() {
        this.offsetToken = "0";
    }
}
