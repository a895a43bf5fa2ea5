package app.issue.parse;

import app.news.core.main.model.layout.ArticleBlockView;
import app.news.core.main.model.layout.BlockSize;

/**
 * Makes the action a page shows for a dynamic media item (video, audio, embedded player): a block
 * that plays in place (ArticleBlockView, as the reader shows it), of the item's size on the page;
 * an embedded item plays in a web player.
 */
public class ActionFactory {
    public Action create(Action action) {
        return new ArticleBlockView(action, new BlockSize(action.rect.width, action.rect.height),
                action.mediaType == Action.AnalyticsCategory.embedded ? 1 : 0);
    }
}
