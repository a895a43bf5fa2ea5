package app.news.core.main.model.analytics.reading;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.news.core.main.model.layout.IssueMetadata;
import io.reactivex.Observable;

/** The pages read in each open issue, by issue id, since the issue was last opened. */
public class ReadingRepository {
    public final Map<String, Set<Integer>> readPages = new HashMap<>();

    /** The issue's read pages, to be changed by the subscriber. */
    public Observable<Set<Integer>> loadReadingPage(IssueMetadata metadata) {
        return Observable.fromCallable(() -> pagesOf(metadata.issueId));
    }

    public synchronized Set<Integer> pagesOf(String issueId) {
        Set<Integer> pages = readPages.get(issueId);
        if (pages == null) {
            pages = java.util.Collections.synchronizedSet(new LinkedHashSet<Integer>());
            readPages.put(issueId, pages);
        }
        return pages;
    }
}
