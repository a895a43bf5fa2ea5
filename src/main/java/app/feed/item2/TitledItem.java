/*
 * Pairs campaign info with a title that also serves as the label, as a row of view type 7.
 */
package app.feed.item2;

import app.article.actions.model.CampaignInfo;

public class TitledItem implements FeedItem {

    public CampaignInfo header;
    public String title;

    public TitledItem(CampaignInfo header, String title) {
        this.title = title;
        this.header = header;
    }

    @Override
    public String getLabel() {
        return title;
    }

    @Override
    public long getItemId() {
        // header and its id must not be null, and items for the same campaign id share one row id.
        return header.id.hashCode();
    }

    @Override
    public int getViewType(){
        return 7;
    }
}
