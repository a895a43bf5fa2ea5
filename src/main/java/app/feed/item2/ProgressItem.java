/*
 * A progress row of view type 2147483646, one below DebugJsonItem's, with an identity-hash id.
 */
package app.feed.item2;

public class ProgressItem implements FeedItem {
    @Override
    public long getItemId(){
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 2147483646;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
