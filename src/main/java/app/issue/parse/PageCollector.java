package app.issue.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.library.sync.MyLibraryItem;

/** The pages of each library issue, collected from its activation response, kept until the issue is deleted. */
public final class PageCollector {
    public static final PageCollector instance = new PageCollector();

    private final Map<String, List<Page2>> pages = new HashMap<>();

    private PageCollector() {
    }

    public synchronized List<Page2> get(MyLibraryItem item) {
        return pages.get(item.getIssueId());
    }

    /** Drops the pages of a deleted item. */
    public synchronized void remove(MyLibraryItem item) {
        pages.remove(item.getIssueId());
    }
}
