package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

/**
 * Back button of the add-comment panel, as the comments thread's own: a draft asks before it is
 * dropped, and the thread's back step runs once it may.
 */
public final class DialogBackClickListener implements View.OnClickListener {
    public final RawCommentsThreadView threadView;

    public DialogBackClickListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View view) {
        if (threadView.confirmDiscard(threadView.backAction)) {
            return;
        }
        threadView.backAction.run();
    }
}
