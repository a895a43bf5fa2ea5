/*
 * View contract for a task that needs a context and a completion callback.
 */
package app.account.password.update.view;

import android.content.Context;

public interface CompletableView {

    Context getContext();

    void onComplete();
}
