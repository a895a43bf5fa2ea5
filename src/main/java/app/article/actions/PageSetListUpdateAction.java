/*
 * Action that brings an article and its context popup in line with the popup's collection items.
 * It rebuilds the article's collection ids from those items. If the popup has a bookmark item, it
 * sets that item's bookmarked state and, for a bookmarked article, a title with the earliest save
 * date and optionally a collections subtitle. In the bookmarks view it also inserts a delete entry
 * before the last menu item, then tells the list adapter to redraw.
 */
package app.article.actions;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evsanor.stlouis.android.hc.R;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import app.article.actions.model.CollectionItem;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.issue.parse.Article;
import app.feed.menu.BookmarkMenuItem;
import app.feed.menu.MenuItem2;
import io.reactivex.functions.Action;

public final class PageSetListUpdateAction implements Action {
    public final ArticleContextPopup menu;
    public final Article article;
    public final List pages;
    public final Resources resources;

    public PageSetListUpdateAction(ArticleContextPopup menu2, Article article2, List list, Resources resources2) {
        this.menu = menu2;
        this.article = article2;
        this.pages = list;
        this.resources = resources2;
    }

    @Override
    public final void run() {
        ArticleContextPopup menu2 = this.menu;
        Article article2 = this.article;
        List pages2 = this.pages;
        Resources resources2 = this.resources;
        // Cleared first so the ids mirror exactly the items the popup lists now, dropping any it
        // no longer lists.
        article2.collectionIds.clear();
        for (CollectionItem collectionItem : menu2.comments) {
            article2.collectionIds.add(Integer.valueOf(collectionItem.id));
        }
        BookmarkMenuItem bookmarkItem = menu2.bookmarkItem;
        if (bookmarkItem != null) {
            bookmarkItem.setBookmarked(article2.isBookmarked());
            if (article2.isBookmarked()) {
                String joinTitles = CollectionItem.joinTitles(menu2.comments);
                MenuItem2 savedItem = menu2.bookmarkItem;
                ContextWrapper contextWrapper = menu2.themedContext;
                Object[] objArr = new Object[1];
                Collection<CollectionItem> collection = menu2.comments;
                // The oldest collection date is shown as the save date
                Date date = new Date();
                // The search starts from the current time and any earlier item date replaces it;
                // with no items, the current time is shown.
                for (CollectionItem collectionItem2 : collection) {
                    if (collectionItem2.getDate().before(date)) {
                        date = collectionItem2.getDate();
                    }
                }
                objArr[0] = ArticleContextPopup.dateFormat.format(date);
                savedItem.title = contextWrapper.getString(R.string.page_set_saved, objArr);
                if (menu2.appConfig.getFeatureFlags().isBookmarksDialogEnabled()) {
                    // An empty joined title list gives an empty subtitle rather than the
                    // collections label with nothing after it; with the feature flag off the
                    // subtitle is left unchanged.
                    menu2.bookmarkItem.subtitle = TextUtils.isEmpty(joinTitles) ? "" : menu2.themedContext.getString(R.string.collections) + ": " + joinTitles;
                }
                if (menu2.sourceModel == ViewMode.Bookmarks) {
                    // Inserted at size minus one so it lands just before the last entry, so with
                    // four entries it goes to index 3; the list must already hold at least one
                    // entry or the index is negative.
                    pages2.add(pages2.size() - 1, new MenuItem2(0, R.drawable.ic_bookmark_delete, resources2.getString(R.string.btn_delete), null, new AddToCollectionListener(menu2, article2)));
                }
            }
            ((BaseAdapter) ((ListView) menu2.getContentView()).getAdapter()).notifyDataSetChanged();
        }
    }
}
