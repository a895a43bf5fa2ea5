/*
 * Adapts a no-argument Kotlin function to a click listener, invoking it on every click and
 * ignoring the clicked view.
 */
package app.search;

import android.view.View;

public final class FunctionClickListener implements View.OnClickListener {

    public final kotlin.jvm.functions.Function0 callback;

    public FunctionClickListener(kotlin.jvm.functions.Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
    }
}
