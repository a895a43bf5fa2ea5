package app.feed.model2;

import app.issue.parse.Page2;

/**
 * Records every page's size, then lets through only pages that have articles.
 */
public class PageCollector implements io.reactivex.functions.Predicate<Page2> {
    public final IssueData issue;

    public PageCollector(IssueLoader issueLoader, IssueData issueData) {
        this.issue = issueData;
    }

    public boolean a(Page2 page) throws Exception {
        // Size is stored before the filter, so pages without articles still appear in pages.
        this.issue.pages.put(page.number, new PageSize(String.valueOf(page.number), page.title, page.size.width, page.size.height));
        if (page.articles == null || page.articles.isEmpty()) {
            return false;
        }
        return true;
    }
}
