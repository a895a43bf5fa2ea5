package app.browse.viewmodel;

import app.feed.model2.IssueSource;

public final class ArticleModelConsumer<T> implements n1.b.d0.e {
    public final DataProviderEventConsumer eventConsumer;

    public ArticleModelConsumer(DataProviderEventConsumer dataProviderEventConsumer) {
        this.eventConsumer = dataProviderEventConsumer;
    }

    @Override // n1.b.d0.e
    public void accept(Object o) {
        IssueSource issueSource = (IssueSource) o;
        this.eventConsumer.viewModel.articleDetail.m(issueSource);
    }
}
