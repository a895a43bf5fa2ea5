/*
 * Wraps a user action so the user list dialog is dismissed, when it exists, before the chosen
 * string is passed on. The string goes to the feed listener, which is used here as a
 * UserList.UserAction.
 */
package app.article.card;

import app.seltanix.handlers.FlowBlockListener;
import app.article.users.UserList;
import app.article.users.UserListDialog;

public final class DismissingCallback implements UserList.UserAction {
    public final UserListDialog userListDialog;
    public final FlowBlockListener listener;

    @Override
    public final void onDone(String str) {
        // A null dialog field is skipped, but the listener is still called.
        androidx.appcompat.app.AppCompatDialog dialog = userListDialog.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        UserList.UserAction action = listener;
        action.onDone(str);
    }

    public DismissingCallback(UserListDialog userListDialog, FlowBlockListener listener) {
        this.userListDialog = userListDialog;
        this.listener = listener;
    }
}
