package app.news.core.main.model.layout;

/**
 * A link on a page to another page of the same issue.
 */
public class PageLink {
    public final int pageNumber;

    public PageLink(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
