/*
 * Handles a failed page load for an ArticleListAdapter. It prints the stack trace, shows a short
 * network-error toast using the ServiceLocator context, drops the footer and appends the end item.
 * It then runs the adapter's pending completion action.
 */
package app.collections.ui;

import android.content.Context;
import android.widget.Toast;

import app.di.ServiceLocator;
import com.evsanor.stlouis.android.hc.R;
import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ErrorToastConsumer implements Consumer {
    public final ArticleListAdapter owner;

    public ErrorToastConsumer(ArticleListAdapter articleListAdapter) {
        this.owner = articleListAdapter;
    }

    @Override
    public final void accept(Object obj) {
        ArticleListAdapter articleListAdapter = this.owner;
        Throwable th = (Throwable) obj;
        Objects.requireNonNull(articleListAdapter);
        th.printStackTrace();
        Context context = ServiceLocator.getInstance().context;
        Toast.makeText(context, context.getString(R.string.error_network_error), Toast.LENGTH_SHORT).show();
        articleListAdapter.updating = true;
        articleListAdapter.removeFooterIfPresent();
        articleListAdapter.updating = false;
        articleListAdapter.addEndItem();
        articleListAdapter.updating = false;
        Runnable runnable = articleListAdapter.completionAction;
        if (runnable != null) {
            runnable.run();
            // Cleared after running, so the same action does not fire again on a later load or
            // error.
            articleListAdapter.completionAction = null;
        }
    }
}
