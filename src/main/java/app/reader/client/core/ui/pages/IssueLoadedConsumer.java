package app.reader.client.core.ui.pages;

import com.evsanor.pressreader.android.view.PagesView;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;
import app.issue.parse.Issue;
import app.json.JsonUtils;
import app.profile.api.SelectionContract.Selection;
import app.reader.ui.PagesDataRunnable;

/**
 * Shows the pages of an issue that is not in the library: one picture URL a page, for the number
 * of pages its details give, set on the picker's next frame.
 */
public final class IssueLoadedConsumer implements io.reactivex.functions.Consumer<JsonElement> {
    public final PagesPresenter presenter;
    public final String issueId;

    public IssueLoadedConsumer(PagesPresenter presenter, String issueId) {
        this.presenter = presenter;
        this.issueId = issueId;
    }

    @Override
    public void accept(JsonElement info) {
        Issue issue = new Issue(issueId, null);
        List<String> pages = new ArrayList<>();
        int count = JsonUtils.getFirstInt(info, 0, 0, "Pages", "pages");
        for (int page = 1; page <= count; page++) {
            pages.add(issue.getPageUrl(ServiceLocator.getInstance().getServiceManager().getCurrentService(), page));
        }
        PagesView view = (PagesView) presenter.view;
        view.post(new PagesDataRunnable(view, new Selection(pages, false)));
    }
}
