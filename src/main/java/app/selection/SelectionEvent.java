package app.selection;

/**
 * Posted with an article's vote counts once the user's vote on it is stored.
 */
public final class SelectionEvent {
    public final String articleId;
    public final int[] votes;

    public SelectionEvent(String articleId, int[] votes) {
        this.articleId = articleId;
        this.votes = votes;
    }
}
