/*
 * A lighter article web listener: on hide it hides the chrome unless the page slider is visible
 * and restores the search query, and on navigate it swaps the title and up button.
 */
package app.torsatra;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.issue.parse.Article;

public class SimplePageChangeListener extends NewspaperView.ArticleWebListener {
    public final NewspaperView view;

    public SimplePageChangeListener(NewspaperView view) {
        view.super();
        this.view = view;
    }

    @Override
    public void onHide(Article article, boolean z, boolean z2) {
        if (this.view.pageSlider.getVisibility() != View.VISIBLE) {
            this.view.setChromeVisible(false);
        }
        this.view.searchView.restoreQuery();
    }

    @Override
    public void onNavigate(String str, boolean z) {
        // Same title rule as PageChangeListener, but the up button is updated on every screen
        // size.
        if (!TextUtils.isEmpty(str) && !str.startsWith(this.view.title)) {
            this.view.setTitle(str);
            this.view.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            NewspaperView newspaperView = this.view;
            newspaperView.setTitle(newspaperView.title);
            this.view.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
