package app.core.events;

/**
 * Posted when the user's profile changes for an article (a bookmark or a vote).
 */
public final class ProfileUpdatedEvent {
    public final String articleId;

    public ProfileUpdatedEvent(String articleId) {
        this.articleId = articleId;
    }
}
