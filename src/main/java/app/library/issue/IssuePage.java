package app.library.issue;

import app.issue.parse.ArticleBlock;

/**
 * A page shown by the reader: its number, name and printed label, its margins and its bounds.
 */
public class IssuePage {
    public int pageNumber;
    public String pageName;
    public String pageLabel;
    public int[] margins;
    public ArticleBlock bounds;

    public app.library.sync.MyLibraryItem item;
    public app.issue.parse.ArticleRepository repository;
}
