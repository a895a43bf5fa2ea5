package app.news.core.main.model.layout;

import app.issue.parse.Issue;

/** What the reader knows of an open issue: its id, newspaper and date. */
public class IssueMetadata extends Issue {

    public IssueMetadata(String issueId, String newspaper) {
        super(issueId, newspaper);
    }
}
