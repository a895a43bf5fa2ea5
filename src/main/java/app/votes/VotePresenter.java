package app.votes;

/**
 * The app-wide presenter a vote widget is made with.
 */
public final class VotePresenter {
}
