package app.article.actions.comments;

import app.issue.parse.Page;
import app.news.client.main.reading.flow.comments.CommentAttachment;

/**
 * A comment's attachment shown as a picture in the comment's image strip and gallery.
 */
public class CommentImageItem extends Page {
    public final CommentAttachment attachment;

    public CommentImageItem(CommentAttachment attachment) {
        this.attachment = attachment;
        this.url = attachment.url;
    }
}
