/*
 * Reacts to the article web view being hidden, a search being cleared and navigation title changes
 * by updating the NewspaperView's panels, chrome, current page, title and up button.
 */
package app.torsatra;

import android.text.TextUtils;
import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.features.NewsApi;
import app.issue.parse.Article;
import app.issue.parse.Page2;

public class PageChangeListener extends NewspaperView.ArticleWebListener {
    public final NewspaperView view;

    public PageChangeListener(NewspaperView view) {
        // ArticleWebListener is an inner class of NewspaperView, so its superclass part is
        // constructed bound to this view instance.
        view.super();
        this.view = view;
    }

    @Override
    public void onHide(Article article, boolean hasClickOrigin, boolean animate) {
        this.view.drawerPanel.setOpen(false);
        NewspaperViewNavigationPanel panel = this.view.navigationPanel;
        if (panel != null) {
            panel.setOpen(false);
        }
        if (this.view.pageSlider.getVisibility() != View.VISIBLE) {
            this.view.setChromeVisible(false);
        }
        // An article from a different issue is dropped, so it moves neither the page nor the
        // scroll.
        if (article != null && !this.view.item.getIssueId().equals(article.issue.getId())) {
            article = null;
        }
        if (article != null) {
            int page = article.page.pageNumber;
            // Two-page spreads start on an even page
            if (page > 1 && !this.view.isSinglePage()) {
                page -= page % 2;
            }
            // In spread mode the page is always written back, even when it is unchanged.
            if (page != this.view.currentPageNumber || !this.view.isSinglePage()) {
                NewspaperView newspaperView = this.view;
                newspaperView.currentPageNumber = page;
                newspaperView.item.setCurrentPageNumber(page);
            }
        }
        Page2 page2 = this.view.getCurrentPageData();
        // With page data and no click origin the render view moves to that page; otherwise the
        // activity finishes.
        if (page2 != null && !hasClickOrigin) {
            this.view.renderView.setCurrentPage(page2);
            if (animate && article != null) {
                NewspaperView newspaperView = this.view;
                if (newspaperView.hasRenderStateOnArticleOpen) {
                    // The scroll runs 100 ms later with animate set, so ArticleScrollTask scrolls
                    // even if the render view is not idle by then.
                    newspaperView.renderView.getHandler().postDelayed(new ArticleScrollTask(newspaperView, true, article), 100L);
                }
            }
            return;
        }
        this.view.finish();
    }

    @Override
    public void onSearchCleared() {
        this.view.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and skips the tooltip update once the activity is
                // finishing or has no page slider.
                if (!PageChangeListener.this.view.isFinishing()) {
                    NewspaperView newspaperView = PageChangeListener.this.view;
                    if (newspaperView.pageSlider != null) {
                        newspaperView.tooltip.update(2000L);
                    }
                }
            }
        });
    }

    @Override
    public void onNavigate(String str, boolean z) {
        // A non-empty title that does not start with the base title is shown, with the up button
        // hidden on small screens. For example, with base title Daily, the title Daily Sports
        // restores Daily and shows the up button.
        if (!TextUtils.isEmpty(str) && !str.startsWith(this.view.title)) {
            this.view.setTitle(str);
            if (!NewsApi.isLargeScreen()) {
                this.view.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        } else {
            NewspaperView newspaperView = this.view;
            newspaperView.setTitle(newspaperView.title);
            if (!NewsApi.isLargeScreen()) {
                this.view.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
