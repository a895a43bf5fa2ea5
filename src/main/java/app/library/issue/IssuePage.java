package app.library.issue;

import app.issue.parse.ArticleBlock;

/**
 * A page shown by the reader (a page of the issue's layout): its number, name and printed label, its margins and its bounds.
 */
public class IssuePage extends app.issue.parse.PageLayout {
    public int pageNumber;
    public String pageName;
    public String pageLabel;
    public int[] margins;
    public ArticleBlock bounds;

    public app.library.sync.MyLibraryItem item;
    public app.issue.parse.ArticleRepository repository;
}
