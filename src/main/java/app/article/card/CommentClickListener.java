/*
 * Handles the two taps on the comment preview that ArticleCardHolder.showCommentPreview sets up,
 * with kind choosing which. Owner, listener and comment are stored as Object and cast back in
 * onClick, so the owner must be an ArticleCardHolder and the listener a FlowBlockListener. The
 * article comes from the owner's model when the tap happens, not when the listener is built, so it
 * follows the holder's latest bind.
 */
package app.article.card;

import android.view.View;

import app.issue.parse.Article;
import app.feed.item2.ArticleItem;
import app.seltanix.handlers.FlowBlockListener;
import app.article.actions.comments.Comment;

public final class CommentClickListener implements View.OnClickListener {

    // 0: the comment preview was tapped, 1: the write comment field was tapped
    public final int kind;
    public final Object owner;
    public final Object listener;
    public final Object comment;

    public CommentClickListener(int kind,
                                Object owner,
                                Object listener,
                                Comment comment) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {

        if (kind == 0) {
            FlowBlockListener listener = (FlowBlockListener) this.listener;
            ArticleItem model = ((ArticleCardHolder) this.owner).model;
            Article article = model != null
                    ? model.article
                    : null;
            Comment comment = (Comment) this.comment;
            // A null comment gives a null id; a holder with no model gives a null article.
            listener.onArticleShared(article, comment != null ? comment.id : null);

        } else if (kind == 1) {
            ArticleCardHolder owner = (ArticleCardHolder) this.owner;
            FlowBlockListener listener = (FlowBlockListener) this.listener;

            // Users without a registered account are sent to onCloseRequested instead of the
            // write-comment flow.
            if (owner.service == null || !owner.service.isRegisteredUser()) {
                listener.onCloseRequested();

            } else {
                ArticleItem model = owner.model;
                // A registered user gets onArticleBookmarked with the bound article, or null when
                // there is no model, and the stored comment.
                listener.onArticleBookmarked(model != null
                        ? model.article
                        : null, (Comment) this.comment);
            }

        } else {
            // Any kind other than 0 or 1 throws.
            throw new NullPointerException();
        }
    }
}
