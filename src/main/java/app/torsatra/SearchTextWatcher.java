/*
 * Text watcher that refreshes the search highlight on the NewspaperView each time the text
 * changes; the before and after callbacks do nothing.
 */
package app.torsatra;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

public class SearchTextWatcher implements TextWatcher {
    public final NewspaperView view;

    public SearchTextWatcher(NewspaperView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        NewspaperView newspaperView = this.view;
        newspaperView.updateSearchHighlight();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
