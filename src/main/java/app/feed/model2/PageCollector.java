/*
 * Filter step of IssueLoader: for each page it records the page's size in IssueData.pages as a
 * side effect, and it passes on only pages that have articles, so SectionCollector can iterate
 * page.articles without a null check.
 */
package app.feed.model2;

import app.issue.parse.Page2;

public class PageCollector implements io.reactivex.functions.Predicate<Page2> {
    public final IssueData issue;

    public PageCollector(IssueLoader issueLoader, IssueData issueData) {
        this.issue = issueData;
    }

    /**
     * put replaces an earlier entry with the same page number; a page with a null or empty article
     * list still gets its size recorded.
     */
    public boolean test(Page2 page) throws Exception {
        this.issue.pages.put(page.pageNumber, new PageSize(String.valueOf(page.pageNumber), page.title, page.block.width, page.block.height));
        if (page.articles == null || page.articles.isEmpty()) {
            return false;
        }
        return true;
    }
}
