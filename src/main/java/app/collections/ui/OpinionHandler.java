/*
 * Opinion callback bound to full comment rows. It forwards a selected opinion to the shared
 * Handler as message 200007 carrying the Opinion, and ignores opinion changes.
 */
package app.collections.ui;

import android.os.Handler;

import app.collections.ui.CommentThreadAdapter.CommentHolder;
import app.opinion.Opinion;
import app.opinions.OpinionEvents;

public class OpinionHandler implements OpinionEvents.OpinionItemCallback {
    public final Handler handler;

    public OpinionHandler(CommentHolder holder, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onOpinionSelected(Opinion opinion) {
        handler.sendMessage(handler.obtainMessage(200007, opinion));
    }

    @Override
    public void onOpinionChanged() {
    }
}
