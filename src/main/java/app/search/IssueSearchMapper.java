package app.search;

import java.util.List;

import app.catalog.sync.Publication;
import io.reactivex.functions.Function;

/**
 * Hands an issue search's found titles on as the result for the presenter that started it.
 */
public final class IssueSearchMapper implements Function<List<Publication>, List<Publication>> {
    public final IssuePresenter presenter;

    public IssueSearchMapper(IssuePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<Publication> apply(List<Publication> found) {
        return found;
    }
}
