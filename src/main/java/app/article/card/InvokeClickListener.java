/*
 * Turns a Kotlin Function0 into a View click listener: each click invokes the stored action, which
 * bindFallbackClick supplies for the status views and the avatar.
 */
package app.article.card;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class InvokeClickListener implements View.OnClickListener {

    public final Object action;

    public InvokeClickListener(Object action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {

        if (action instanceof Function0) {
            ((Function0) action).invoke();

        } else {
            Function0 statement = (Function0) action;
            statement.invoke();
        }
    }
}
