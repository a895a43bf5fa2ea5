/*
 * Click handler for a comment row's up-vote control. Unless the comment already has vote 1, it
 * posts message 100001 with a VoteTarget of vote 1 and position + 1, which turns the header-free
 * comment index back into the adapter position.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import app.article.actions.comments.Comment;
import app.collections.ui.CommentThreadAdapter.CommentHolder;

public class VoteUpClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment comment;
    public final int position;

    public VoteUpClickListener(CommentHolder commentHolder, Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (comment.vote != 1) {
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.VoteTarget(comment, 1, position + 1)));
        }
    }
}
