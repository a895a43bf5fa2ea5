/*
 * Adds its page number to the read-page set it is given. Because the set keeps one copy of each
 * number, reading page 3 twice counts it once.
 */
package app.news.core.main.model.analytics.reading;

import java.util.Set;

import app.news.core.main.model.layout.IssueMetadata;
import io.reactivex.functions.Consumer;

/** Counts a page of the issue as read. */
public class PageReadConsumer implements Consumer<Set<Integer>> {
    public final int pageNumber;
    public final IssueMetadata metadata;

    public PageReadConsumer(int pageNumber, IssueMetadata metadata) {
        this.pageNumber = pageNumber;
        this.metadata = metadata;
    }

    @Override
    public void accept(Set<Integer> readPages) {
        readPages.add(pageNumber);
    }
}
