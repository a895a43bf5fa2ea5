/*
 * Shows an issue's flow of text and article items with a page preview and a toolbar title. The
 * constructor hides search and menu controls and gates the favourite button. updatePage moves the
 * preview and rewrites the title when the page changes. scrollToPage jumps the list to the first
 * item at or past the library item's current page. libraryItem and issueTitle are not assigned in
 * this class and must be set before these methods can use them.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.stlouis.android.hc.R;

import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.feed.item2.ArticleItem;
import app.feed.item2.TextItem;
import app.reading.webbridge.ArticleHtmlController;
import app.issue.parse.Article;
import app.issue.parse.ArticleRepository;
import app.issue.parse.Page2;
import app.di.ServiceLocator;
import app.library.sync.MyLibraryItem;

public class IssueTextView extends FlowBlockListView {

    public final static int INITIAL_INDEX = 0;
    public static final int defaultFlags = 0;

    public final View tocButton;
    public final TextView titleView;
    public final ImageView mastheadView;

    public AnimatedPagePreview pagePreview;
    /**
     * -1 means no page shown yet, so the first updatePage call with any non-negative page runs and
     * counts as moving forward.
     */
    public int currentPage = -1;
    public String issueTitle;
    public ImageView favouriteButton;
    public MyLibraryItem libraryItem;

    public IssueTextView(NativeSmartFlow context, FlowBlockListener clickListener, pdf.scope.ArticleScope controller, PreviewSizer previewSizer) {
        super(context, ArticleHtmlController.ViewMode.SmartFlow, clickListener, controller, previewSizer);
        tocButton = toolbar.findViewById(R.id.toolbar_menu_toc);

        pagePreview = findViewById(R.id.page_preview);
        pagePreview.setPdfDocumentController(controller);

        searchView.setVisibility(GONE);
        menuIcon.setVisibility(GONE);
        View search = toolbar.findViewById(R.id.iconsWithSearch);
        search.setVisibility(GONE);

        favouriteButton = findViewById(R.id.toolbar_favourite);

        // The favourite button is visible only when the feature flag is on and the account has no
        // authorized services.
        if (ServiceLocator.getInstance().getAppSettings().getFeatureFlags().isFavouriteEnabled() &&
                ServiceLocator.getInstance().getAccountManager().getAuthorizedServices().isEmpty()) {
            favouriteButton.setVisibility(VISIBLE);
        } else {
            favouriteButton.setVisibility(GONE);
        }

        mastheadView = toolbar.findViewById(R.id.toolbar_spinner_masthead);
        titleView = toolbar.findViewById(R.id.title_current_position);
    }

    public void updatePage(Article article, boolean pageIncreased) {
        // Repeated calls for the page already shown do nothing.
        if (currentPage == article.page.pageNumber) return;

        // True when moving to a higher page number; it becomes showPage's toRight, and
        // pageIncreased becomes fromBottom.
        boolean direction = article.page.pageNumber > currentPage;

        currentPage = article.page.pageNumber;
        pagePreview.showPage(article, "", direction, pageIncreased);

        // The title shows the issue title plus page position when libraryItem has a region index,
        // else the issue title alone.
        if (titleView != null && libraryItem != null) {
            ArticleRepository regionIndex = libraryItem.regionIndex;
            if (regionIndex != null) {
                // libraryItem.currentPage is 1-based. Page 1 maps to getPages(false).get(0).
                Page2 page = regionIndex.getPages(false).get(libraryItem.currentPage - 1);
                // Formats R.string.title_page with the page's own pageNumber and the total page
                // count, then joins it to the issue title with a middle dot.
                String pageTitle = String.format(getContext().getString(R.string.title_page),
                        page.pageNumber, libraryItem.getPageCountTotal());
                titleView.setText(String.format("%1$s · %2$s", issueTitle, pageTitle));
            } else {
                titleView.setText(issueTitle);
            }
        }
    }

    /**
     * Returns the adapter position scrolled to, or -1 when there is no adapter or no match, in
     * which case nothing scrolls; the target is page 1 without a library item.
     */
    public int scrollToPage(Article article) {
        if (adapter == null) return -1;
        int targetIndex = -1;
        int targetPage = libraryItem != null ? libraryItem.currentPage : 1;


        // item type 1 is a text item, item type 2 is an article item
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int itemType = adapter.getItemViewType(i);
            if (itemType == 1) {
                if (((TextItem) adapter.getItem(i).source).viewType >= targetPage) {
                    targetIndex = i;
                    break;
                }
            } else if (itemType == 2) {
                // The first item whose page is at or above the target wins: with target 4 and
                // items on pages 2, 3, 5, the page-5 item is chosen.
                if (((ArticleItem) adapter.getItem(i).source).article.page.pageNumber >= targetPage) {
                    targetIndex = i;
                    break;
                }
            }
        }

        if (targetIndex >= 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // An offset of 0 puts the item at the top edge; plain scrollToPosition only brings it
            // into view.
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetIndex, 0);
            } else {
                layoutManager.scrollToPosition(targetIndex);
            }
        }

        return targetIndex;
    }
}
