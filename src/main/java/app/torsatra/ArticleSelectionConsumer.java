package app.torsatra;

import com.evsanor.pressreader.android.NewspaperView;

import app.feed.model2.IssueData;
import io.reactivex.functions.Consumer;

/**
 * Hands the loaded issue's article list to the page view's radio, as what it reads aloud.
 */
public final class ArticleSelectionConsumer implements Consumer<IssueData> {
    public final NewspaperView view;

    public ArticleSelectionConsumer(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void accept(IssueData issueData) {
        if (!this.view.isFinishing() && this.view.radioController != null) {
            this.view.radioController.snapshot = issueData;
            this.view.radioController.refresh();
        }
    }
}
