/*
 * Wraps an article section as a row of view type 11. Its id is the identity hash, so it differs
 * for every new item.
 */
package app.feed.item2;

import app.reader.client.main.ui.feed.model.ArticleSection;

public class SectionItem implements FeedItem {

    public final ArticleSection section;

    public SectionItem(ArticleSection section) {
        this.section = section;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
