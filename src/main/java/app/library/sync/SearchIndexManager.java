package app.library.sync;

import java.util.HashMap;
import java.util.Map;

import app.issue.parse.ArticleRepository;

/**
 * The search indexes of the downloaded issues: each issue's pages and articles, read from its
 * downloaded layout, by issue id.
 */
public final class SearchIndexManager {
    private final Map<String, ArticleRepository> indexes = new HashMap<>();

    /** Reads the issue's layout (off the main thread) and keeps it as the issue's index. */
    public void buildIndex(MyLibraryItem item) {
        ArticleRepository pages = item.loadPages();
        synchronized (indexes) {
            indexes.put(item.getIssueId(), pages);
        }
    }

    /** Drops the index of an issue whose layout was removed. */
    public void removeIndex(MyLibraryItem item) {
        synchronized (indexes) {
            indexes.remove(item.getIssueId());
        }
    }
}
