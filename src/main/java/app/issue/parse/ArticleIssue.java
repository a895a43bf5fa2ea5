package app.issue.parse;

import java.util.Date;

/**
 * The issue an article belongs to: the publication's cid and the issue date.
 */
public class ArticleIssue {
    public String cid;
    public Date issueDate;
}
