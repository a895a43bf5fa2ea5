/*
 * Builds IssueData from a library item. It creates and caches the item's region index if it has
 * none, then walks the pages in order. PageCollector records each page's size and lets through
 * only pages that have articles; SectionCollector converts their articles and groups them by
 * section name. Sections keep the order in which they first appear, and an issue with no articles
 * at all fails.
 */
package app.feed.model2;

import com.evsanor.pressreader.android.core.Service;

import app.library.sync.MyLibraryItem;
import app.issue.parse.ArticleRepository;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Loads the pages and articles of a library item into an {@link IssueData}, grouping articles by section.
 */
public final class IssueLoader implements Callable<IssueData> {

    public final MyLibraryItem issueHolder;
    public final Service service;

    public IssueLoader(MyLibraryItem issueHolder, Service service) {
        this.issueHolder = issueHolder;
        this.service = service;
    }

    /**
     * issueHolder must be non-null: the region index creation is guarded, but getIssueId and the
     * later calls are not.
     */
    public IssueData call() throws Exception {
        if (issueHolder != null && issueHolder.regionIndex == null) {
            issueHolder.regionIndex = ArticleRepository.create(issueHolder);
        }
        IssueData issue = new IssueData();
        issue.issueKey = issueHolder.getIssueId();
        issue.service = service;
        issue.firstPage = 0;
        issue.firstSection = 0;
        boolean issueHolderLikesDisabled = issueHolder.likesDisabled;
        issue.title = "";
        // A LinkedHashMap keeps sections in the order they are first met, so issue.sections
        // follows page order.
        Map sectionsByName = new LinkedHashMap();
        // Without a scheduler, fromIterable and subscribe run on the calling thread, so the map is
        // complete before its values are copied below.
        Observable.fromIterable(issueHolder.regionIndex.getPages(false))
                .filter(new PageCollector(this, issue))
                .subscribe(new SectionCollector(this, sectionsByName), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        issue.sections.addAll(sectionsByName.values());
        // Reached when no page had articles, or none produced a section.
        if (issue.sections.size() == 0) {
            throw new RuntimeException("No data");
        }
        return issue;
    }
}
