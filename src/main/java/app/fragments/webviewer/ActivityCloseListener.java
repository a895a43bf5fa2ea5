/*
 * Click listener that calls finish on the CreatePostFragment passed to its constructor whenever
 * the view it is set on is clicked.
 */
package app.fragments.webviewer;

import android.view.View;

public final class ActivityCloseListener implements View.OnClickListener {
    public final CreatePostFragment activity;

    public ActivityCloseListener(CreatePostFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
