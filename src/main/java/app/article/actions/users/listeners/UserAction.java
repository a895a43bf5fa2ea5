package app.article.actions.users.listeners;

/**
 * Opens a link a user tapped in a card (a source, a tag, an inline link).
 */
public interface UserAction {
    void openUrl(String url);
}
