/*
 * Wraps an ArticleItem and picks its view type from the image and the column count.
 */
package app.feed.item;

import app.feed.item2.ArticleItem;

public class ArticleFlowItem extends FlowItem {
    public int itemType = 102;

    public ArticleFlowItem(ArticleItem item) {
        super(item);
        // Field initializers have already run, so itemType starts at 102. An article without an
        // image is forced to type 2, and setType then gives 103.
        setType(item.article.imageUrl == null ? 2 : item.layoutType);
        if (item.columns > 0) {
            // A positive column count replaces the view type. For example, 3 columns gives 3 even
            // when setType chose 103.
            itemType = item.columns;
        }
    }

    @Override
    public int getViewType() {
        return itemType;
    }

    @Override
    public void setType(int type) {
        this.type = type;
        // Only type 2 changes the view type: 103 without an image and 104 with one. Any other type
        // keeps the current itemType.
        if (type == 2) {
            if (((ArticleItem) source).article.imageUrl == null) {
                itemType = 103;
            } else {
                itemType = 104;
            }
        }
    }
}
