package app.article.card;

import app.article.users.UserList;
import app.seltanix.handlers.FlowBlockListener;

/**
 * Hands the user picked in a follow list to the card's listener.
 */
public final class UserActionForwarder implements UserList.UserAction {
    public final FlowBlockListener listener;

    public UserActionForwarder(FlowBlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDone(String id) {
        listener.onDone(id);
    }
}
