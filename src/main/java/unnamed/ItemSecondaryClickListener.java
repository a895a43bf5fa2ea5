/*
 * A click listener for an article card. Kind 0 tells a FlowBlockListener that the item Article was
 * removed. Kind 1 replays the click on the holder's statusSimilar view through callOnClick.
 */
package unnamed;

import android.view.View;

import app.article.card.ArticleCardHolder;
import app.issue.parse.Article;
import app.seltanix.handlers.FlowBlockListener;

public final class ItemSecondaryClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    /**
     * item and handler are read only by kind 0. Kind 1 reads only owner, which must be an
     * ArticleCardHolder.
     */
    public final Object item;
    public final Object handler;

    public ItemSecondaryClickListener(int kind, Object owner, Object item, Object handler) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public final void onClick(View it) {
        if (this.kind != 0) {
            if (this.kind == 1) {
                ((ArticleCardHolder) this.owner).statusSimilar.callOnClick();
                return;
            } else {
                throw null;
            }
        }
        ((FlowBlockListener) this.handler).onArticleRemoved((Article) this.item);
    }
}
