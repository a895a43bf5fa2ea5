package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.comments.RawCommentsThreadView;

/**
 * Back button of the add-comment panel: goes back as the thread's own back handling does (a draft
 * asks before it is dropped).
 */
public final class DialogBackClickListener implements View.OnClickListener {
    public final RawCommentsThreadView threadView;

    public DialogBackClickListener(RawCommentsThreadView threadView) {
        this.threadView = threadView;
    }

    @Override
    public void onClick(View view) {
        threadView.onBackPressed();
    }
}
