/*
 * Error handler for a bookmark request from a comments thread. It closes the thread's progress
 * dialog and shows the error as a long toast, replacing the server's per-issue-limit code with its
 * localized message.
 */
package app.comments.handlers;

import android.widget.Toast;

import com.evsanor.pressreader.android.reading.seltanix.comments.BaseCommentsThreadView;
import com.evsanor.stlouis.android.hc.R;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;

public final class BookmarkLimitErrorConsumer implements Consumer {
    public final BaseCommentsThreadView threadView;

    public BookmarkLimitErrorConsumer(BaseCommentsThreadView baseCommentsThreadView) {
        this.threadView = baseCommentsThreadView;
    }

    @Override
    public final void accept(Object obj) {
        BaseCommentsThreadView baseCommentsThreadView = this.threadView;
        Throwable th = (Throwable) obj;
        baseCommentsThreadView.dismissProgressDialog();
        String message = th.getMessage();
        // Only an exact match of the message is translated. Any other message, including null, is
        // shown as it came.
        if ("BookmarkLimitPerIssueExceeded".equals(message)) {
            message = ServiceLocator.getInstance().context.getResources().getString(R.string.error_bookmark_limit_per_issue_exceeded);
        }
        // The toast is built from the application context held by ServiceLocator rather than from
        // the thread view.
        Toast.makeText(ServiceLocator.getInstance().context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
