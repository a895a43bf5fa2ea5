/*
 * A click listener for a SearchView. Both kinds call unfocus(true), and kind 1 also empties the
 * search_view text field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.stlouis.android.hc.R;

public final class SearchClearListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public SearchClearListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        // Kind 1 clears the text after unfocusing. The cast assumes search_view is an EditText.
        if (this.kind != 0) {
            if (this.kind == 1) {
                ((SearchView) this.owner).unfocus(true);
                ((EditText) ((SearchView) this.owner).findViewById(R.id.search_view)).setText("");
                return;
            } else {
                throw null;
            }
        }
        ((SearchView) this.owner).unfocus(true);
    }
}
