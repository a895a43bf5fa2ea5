/*
 * Reacts to page selection changes by refreshing the view's actions, updating the selection label
 * and enabling menu items. It also hands the selected set to each page item's action.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.stlouis.android.hc.R;

import app.article.share.ArticleShareHelper;
import app.di.ServiceLocator;
import app.features.NewsApi;
import app.feed.menu.DefaultMenuAdapter;
import app.feed.menu.MenuItem2;

import java.util.List;
import java.util.Set;

public class PageSelectionListener implements PagesView.SelectionListener {
    public final CreatePageSetContextView view;
    public final List pages;

    public PageSelectionListener(CreatePageSetContextView view, List pages) {
        this.view = view;
        this.pages = pages;
    }

    @Override
    public void onPagesSelected(Set<Integer> pageNumbers) {
        CreatePageSetContextView.refreshActions(view, pageNumbers);
        // The label has three forms: none, one, or a count. Three pages give the pages_selected
        // text with "3".
        if (pageNumbers.isEmpty()) {
            view.selectionLabel.setText(R.string.select_page);
        } else if (pageNumbers.size() == 1) {
            view.selectionLabel.setText(R.string.page_selected);
        } else {
            view.selectionLabel.setText(ServiceLocator.getInstance().context.getString(
                    R.string.pages_selected, String.valueOf(pageNumbers.size())));
        }
        DefaultMenuAdapter adapter = view.adapter;
        boolean hasSelection = !pageNumbers.isEmpty();
        for (MenuItem2 item : adapter.items) {
            // With a selection, unchecked items are enabled, and checked items only with full
            // access to the service.
            item.enabled = hasSelection && (!item.checked || ArticleShareHelper.hasFullAccess(view.service));
        }
        adapter.notifyDataSetChanged();
        for (MenuItem2 mi : (List<MenuItem2>) pages) {
            if (mi.action != null) {
                // Each action gets the same set instance passed in, not a copy.
                mi.action.selectedIds = pageNumbers;
            }
        }
    }
}
