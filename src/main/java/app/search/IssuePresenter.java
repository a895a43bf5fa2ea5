package app.search;

/**
 * The presenter an issue search is started for (IssueSearchConsumer takes it from its fragment).
 */
public interface IssuePresenter {
}
