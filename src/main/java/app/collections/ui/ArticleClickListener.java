/*
 * Turns a click into a message with what code 100003 on the given Handler, carrying the stored
 * Comment as the message object, so the Handler's owner acts on it.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter.CommentHolder;

public class ArticleClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment article;

    public ArticleClickListener(CommentHolder host, Handler handler, Comment article) {
        this.handler = handler;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        handler.sendMessage(handler.obtainMessage(100003, this.article));
    }
}
