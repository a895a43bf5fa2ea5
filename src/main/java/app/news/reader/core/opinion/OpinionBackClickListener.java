/*
 * A click listener for the create-opinion screen: a tap removes the dialog view from its flow and
 * posts nothing.
 */
package app.news.reader.core.opinion;

import android.os.Handler;
import android.view.View;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

/**
 * Back on the create-opinion screen closes it without an opinion.
 */
public final class OpinionBackClickListener implements View.OnClickListener {
    public final CreateOpinionView dialog;
    public final NativeSmartFlow flow;

    public OpinionBackClickListener(CreateOpinionView dialog, NativeSmartFlow flow, Handler handler) {
        this.dialog = dialog;
        this.flow = flow;
    }

    @Override
    public final void onClick(View view) {
        // Only the view is removed; unlike OpinionPostListener, no message goes to a handler.
        flow.removeView(dialog);
    }
}
