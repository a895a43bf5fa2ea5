/*
 * On click, posts message 100001 to the Handler with a CommentThreadAdapter.VoteTarget built from
 * the comment, -1 and the stored position plus one. A comment whose parentId equals "-1" sends no
 * message, and a null parentId still sends one.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter.CommentHolder;

public class NextPageClickListener implements View.OnClickListener {
    public final Comment article;
    public final Handler handler;
    public final int position;

    public NextPageClickListener(CommentHolder host, Comment comment, Handler handler, int pos) {
        this.article = comment;
        this.handler = handler;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        if (!"-1".equals(article.parentId)) {
            handler.sendMessage(handler.obtainMessage(100001,
                    new CommentThreadAdapter.VoteTarget(article, -1, position + 1)));
        }
    }
}
