/*
 * Form listener for a posted opinion: it removes the create-opinion view from the flow, then sends
 * the opinion to the handler as the object of a message.
 */
package app.news.reader.core.opinion;

import android.os.Handler;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.comments.AddOpinionView;

import app.opinion.Opinion;

/**
 * A worded opinion closes the create-opinion screen, and the flow's handler opens the opinion's
 * feed (message 100006).
 */
public final class OpinionPostListener implements AddOpinionView.Listener {
    public final CreateOpinionView dialog;
    public final Handler handler;
    public final NativeSmartFlow flow;

    public OpinionPostListener(CreateOpinionView dialog, Handler handler, NativeSmartFlow flow) {
        this.dialog = dialog;
        this.handler = handler;
        this.flow = flow;
    }

    @Override
    public final void onOpinionPosted(Opinion opinion) {
        // The view is removed first, so it is already gone when the handler's thread takes the
        // queued message.
        flow.removeView(dialog);
        handler.sendMessage(handler.obtainMessage(100006, opinion));
    }
}
