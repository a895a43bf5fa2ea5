package app.torsatra;

import android.text.Editable;
import android.text.TextWatcher;

import com.evsanor.pressreader.android.NewspaperView;

/**
 * Updates search highlighting on every text change.
 */
public class SearchTextWatcher implements TextWatcher {
    public final NewspaperView view;

    public SearchTextWatcher(NewspaperView view2) {
        this.view = view2;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        NewspaperView newspaperView = this.view;
        String str = NewspaperView.pendingArticleId;
        newspaperView.updateSearchHighlight();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
