package app.seltanix.dialogs;

import app.issue.parse.Article;

/**
 * A row of a user list.
 */
public final class UserViewHolder {

    /**
     * What a user row and the cards around it ask of their owner: a profile to open, an article
     * to save, a label or link tapped, a user picked from a list.
     */
    public interface UserAction extends app.article.actions.users.listeners.UserAction, app.article.users.UserList.UserAction {
        void onProfileRequested(String id);

        void onArticleSaved(Article article);

        void onLabelChanged(String label);
    }
}
