/*
 * Only afterTextChanged acts: after each edit it asks the reader view to redo its search
 * highlighting. The other two callbacks are left empty.
 */
package app.news.core.main;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Marks the typed search text on the pages as it changes.
 */
public final class ArticleSearchWatcher implements TextWatcher {
    public final NewspaperView view;

    public ArticleSearchWatcher(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No highlighting is done once the view is finishing.
        if (!this.view.isFinishing()) {
            this.view.updateSearchHighlight();
        }
    }
}
