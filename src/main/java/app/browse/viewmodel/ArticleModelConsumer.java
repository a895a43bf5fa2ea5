/*
 * Forwards each issue source from the presenter's item stream into the browse view model's
 * articleDetail LiveData, reaching the view model through the event consumer that subscribed it.
 */
package app.browse.viewmodel;

import app.feed.model2.IssueSource;

public final class ArticleModelConsumer<T> implements io.reactivex.functions.Consumer {
    public final DataProviderEventConsumer eventConsumer;

    public ArticleModelConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        IssueSource issueSource = (IssueSource) o;
        this.eventConsumer.viewModel.articleDetail.setValue(issueSource);
    }
}
