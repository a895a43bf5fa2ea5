/*
 * Writes each emitted string into the fragment's current-position text view. The update is dropped
 * while that view is null, and a null string leaves the view empty.
 */
package app.feed.issue;

import android.widget.TextView;

public final class TitleObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment ;

    public TitleObserver(RadioListenFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public void onChanged(Object t) {
        String title = (String) t;
        TextView txtView = fragment.currentPositionText;
        if (txtView != null) {
            txtView.setText((CharSequence)title);
        }
    }

}
