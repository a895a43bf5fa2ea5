/*
 * Reacts to a change of the active service. It points the comments thread view and its thread at
 * the account manager's current service. It then reloads the article's comments with that service,
 * keeping the selected comment key.
 */
package app.comments.handlers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;

import java.util.Objects;

import app.di.ServiceLocator;
import app.core.events.ServiceChangedEvent;
import io.reactivex.functions.Consumer;

public final class ServiceSetConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public ServiceSetConsumer(BaseCommentsThreadView baseCommentsThreadView) {
        this.threadView = baseCommentsThreadView;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        ServiceChangedEvent serviceChange = (ServiceChangedEvent) obj;
        Objects.requireNonNull(baseCommentsThreadView);
        // The service is looked up from the account manager when the event is handled.
        Service service = ServiceLocator.getInstance().getAccountManager().getCurrentService();
        baseCommentsThreadView.service = service;
        // View and thread are both updated before loadComments, so the reload and later thread
        // calls use the same service.
        baseCommentsThreadView.thread.service = service;
        baseCommentsThreadView.loadComments(service, baseCommentsThreadView.article, baseCommentsThreadView.selectedCommentKey);
    }
}
