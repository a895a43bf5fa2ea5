/*
 * Click handler that opens the link captured at construction through the flow listener.
 */
package app.article.card;

import android.view.View;

import app.article.actions.users.listeners.UserAction;
import app.seltanix.handlers.FlowBlockListener;

public class LinkClickListener implements View.OnClickListener {
    public final FlowBlockListener flowBlockListener;
    public final String link;

    public LinkClickListener(OpinionViewHolder presenter, FlowBlockListener flowBlockListener, String link) {
        this.flowBlockListener = flowBlockListener;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        UserAction userAction = this.flowBlockListener;
        // With a null listener the tap does nothing instead of throwing.
        if (userAction != null) {
            userAction.openUrl(this.link);
        }
    }
}
