/*
 * Click handler that opens the URL captured at construction through the flow listener.
 */
package app.article.card;

import android.view.View;

import app.article.actions.users.listeners.UserAction;
import app.seltanix.handlers.FlowBlockListener;

public class TagClickListener implements View.OnClickListener {
    public final FlowBlockListener flowBlockListener;
    public final String url;

    public TagClickListener(OpinionViewHolder presenter, FlowBlockListener flowBlockListener, String url) {
        this.flowBlockListener = flowBlockListener;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        UserAction userAction = this.flowBlockListener;
        // With a null listener the tap does nothing instead of throwing.
        if (userAction != null) {
            userAction.openUrl(this.url);
        }
    }
}
