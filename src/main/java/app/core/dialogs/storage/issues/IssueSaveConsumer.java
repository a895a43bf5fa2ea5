package app.core.dialogs.storage.issues;

import app.di.ServiceLocator;
import app.issue.parse.Issue;

/**
 * Once the ordered issue is recorded, the library reloads so that it shows the issue.
 */
public final class IssueSaveConsumer implements io.reactivex.functions.Consumer<Issue> {
    public final Issue issue;

    public IssueSaveConsumer(Issue issue) {
        this.issue = issue;
    }

    @Override
    public void accept(Issue saved) {
        ServiceLocator.getInstance().getLibrary().refreshItemsAsync();
    }
}
