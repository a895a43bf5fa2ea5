/*
 * Empties the read-page set it is given and drops every page counted before, so later
 * PageReadConsumer calls start a fresh tally.
 */
package app.news.core.main.model.analytics.reading;

import java.util.Set;

import app.news.core.main.model.layout.IssueMetadata;
import io.reactivex.functions.Consumer;

/** The issue was opened: its reading starts over. */
public class ReadingPageRequest implements Consumer<Set<Integer>> {
    public final IssueMetadata metadata;

    public ReadingPageRequest(IssueMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public void accept(Set<Integer> readPages) {
        readPages.clear();
    }
}
