package app.library.sync;

import app.di.ServiceLocator;

/**
 * The search index of the downloaded issues, the app's FullTextSearchDatabase: an issue's articles,
 * read from its downloaded layout, are added when it is downloaded and dropped when its layout is removed.
 */
public final class SearchIndexManager {

    /** Indexes the issue's articles (off the main thread). */
    public void buildIndex(MyLibraryItem item) {
        ServiceLocator.getInstance().getFullTextSearchDatabase().indexIssue(item);
    }

    /** Drops the articles of an issue whose layout was removed. */
    public void removeIndex(MyLibraryItem item) {
        ServiceLocator.getInstance().getFullTextSearchDatabase().deleteIssue(item);
    }
}
