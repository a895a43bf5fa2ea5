/*
 * Send-button listener that posts the empty message 200008 to the comment view's handler, only
 * when the user is logged in; other clicks are ignored.
 */
package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.AddCommentView;

public final class SendCommentClickListener implements View.OnClickListener {
    public final AddCommentView commentView;

    public SendCommentClickListener(AddCommentView addCommentView) {
        this.commentView = addCommentView;
    }

    @Override
    public final void onClick(View view) {
        AddCommentView addCommentView = this.commentView;
        if (addCommentView.isLoggedIn()) {
            addCommentView.handler.sendEmptyMessage(200008);
        }
    }
}
