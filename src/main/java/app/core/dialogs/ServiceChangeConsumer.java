/*
 * Reacts to an emitted IssueTarget under the presenter's lock. It moves the marker's view to the
 * target's service when that differs, and dispatches true when the target names the current issue.
 */
package app.core.dialogs;

import app.article.actions.ArticleViewEventHandler;

import io.reactivex.functions.Consumer;

public final class ServiceChangeConsumer implements Consumer<Object> {

    @Override
    public final void accept(Object value) {

        OrderHelper presenter = this.presenter;
        OrderHelper.IssueTarget target = (OrderHelper.IssueTarget) value;

        synchronized (presenter) {
            // When a marker is set, it must be an ArticleViewEventHandler for the cast that
            // follows.
            if (presenter.marker != null && !target.service.equals(presenter.state.service)) {
                ((ArticleViewEventHandler) presenter.marker).view.service = (target.service);
            }

            // equals is called on the state's issueId, so that value must not be null.
            if (presenter.state.issueId.equals(target.issueId)) {
                presenter.dispatchCallback(true);
            }

        }

    }


    public ServiceChangeConsumer(OrderHelper presenter) {
        this.presenter = presenter;
    }

    public final OrderHelper presenter;


}
