/*
 * Merges two latest-issue lists into a new list: every entry of the first list, in its order, then
 * each entry of the second list whose cid is not yet present.
 */
package app.catalog.sync;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.functions.BiFunction;

/**
 * One list of latest issues: the service's own, then the read issues of publications it did not
 * name.
 */
public final class LatestIssuesMerger implements BiFunction<List<Publication>, List<Publication>, List<Publication>> {
    public static final LatestIssuesMerger INSTANCE = new LatestIssuesMerger();

    @Override
    public List<Publication> apply(List<Publication> latestIssues, List<Publication> readIssues) {
        List<Publication> merged = new ArrayList<>(latestIssues);
        Set<String> cids = new HashSet<>();
        for (Publication publication : latestIssues) {
            cids.add(publication.cid);
        }
        for (Publication publication : readIssues) {
            // add returns false for a cid already seen, so duplicates within readIssues are
            // dropped too: latest [A,B] with read [B,C,C] gives [A,B,C].
            if (cids.add(publication.cid)) {
                merged.add(publication);
            }
        }
        return merged;
    }
}
