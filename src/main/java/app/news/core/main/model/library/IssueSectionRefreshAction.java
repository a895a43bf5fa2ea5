/*
 * An RxJava Action that, when run, gathers the page numbers of the held pages in list order and
 * passes them to the library item's loadArticleStats; it returns without any call when offline is
 * set or the list is empty.
 */
package app.news.core.main.model.library;

import java.util.List;

import app.issue.parse.Page2;
import app.library.sync.MyLibraryItem;
import io.reactivex.functions.Action;

/** Loads the article counts of the shown pages again; offline there is nothing to load. */
public class IssueSectionRefreshAction implements Action {
    public final MyLibraryItem item;
    public final boolean offline;
    public final List<Page2> pages;

    public IssueSectionRefreshAction(MyLibraryItem item, boolean offline, List<Page2> pages) {
        this.item = item;
        this.offline = offline;
        this.pages = pages;
    }

    @Override
    public void run() {
        if (offline || pages.isEmpty()) {
            return;
        }
        // The array follows the list's order: pages numbered 3 and 4 give [3, 4].
        int[] numbers = new int[pages.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = pages.get(i).pageNumber;
        }
        item.loadArticleStats(numbers);
    }
}
