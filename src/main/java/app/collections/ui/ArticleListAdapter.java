/*
 * Shows a paged feed in a RecyclerView as FlowItem rows held in items. loadNextPage asks the
 * DataProvider for a page; on the main thread, wrapItems turns each FeedItem into a FlowItem and
 * applyItemLayout marks rows as half-width pairs or full width. The result then goes to
 * OpinionsLoadedConsumer, or any error to ErrorToastConsumer. The updating flag, set while a page
 * loads, keeps loads from overlapping and lets removeFooterIfPresent drop the trailing loading
 * row. bindItem starts the next load when binding nears the end, and reset cancels pending
 * subscriptions and empties rows and provider lists before loading again.
 */
package app.collections.ui;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.article.card.FeedHolderFactory;
import app.article.card.ParallaxViewHolder;
import app.article.card.ShowMoreCardHolder;
import app.feed.DataProvider;
import app.feed.item.ArticleFlowItem;
import app.feed.item.EmptyItem;
import app.feed.item.FlowItem;
import app.feed.item.PlaceholderItem;
import app.feed.item.RetryItem;
import app.feed.item2.ArticleItem;
import app.feed.item2.FeedItem;
import app.issue.parse.Article;
import app.seltanix.handlers.FlowBlockListener;
import app.opinion.ui.PreviewSizer;
import app.reader.ui.adapter.BaseItemAdapter;
import app.reading.webbridge.ArticleHtmlController.ViewMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public class ArticleListAdapter extends BaseItemAdapter {

    /**
     * bindItem posts loadNextPage once fewer than this many rows follow the bound position;
     * addEndItem appends an EmptyItem only while it is negative.
     */
    public int prefetchThreshold = 20;

    /**
     * Rows in display order; every add or remove here is paired with a notify call at the same
     * index so RecyclerView stays in step.
     */
    public final List<FlowItem> items = new LinkedList<>();
    public DataProvider source;
    public final FlowBlockListener listener;
    public PreviewSizer displayConfig;
    public ViewMode viewMode;
    /**
     * Holds page-load subscriptions so detach and reset can cancel a load whose answer would
     * otherwise still arrive.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public Runnable completionAction;
    public FeedHolderFactory viewHolderFactory;
    /**
     * Optional footer; appendPage compares its view type with the last row's to tell whether the
     * footer is showing.
     */
    public FeedItem footerItem = null;
    public PublishSubject<Pair<Integer, Integer>> pageSubject = PublishSubject.create();

    public pdf.scope.ArticleScope imageLoader;

    public ArticleListAdapter(
        DataProvider source,
        FeedHolderFactory viewHolderFactory,
        FlowBlockListener listener,
        pdf.scope.ArticleScope imageLoader,
        PreviewSizer sizer,
        ViewMode viewMode,
        boolean autoLoad,
        Runnable onComplete,
        FeedItem footerView)
    {
        this.source = source;
        this.viewHolderFactory = viewHolderFactory;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.displayConfig = sizer;
        this.viewMode = viewMode;
        this.completionAction = onComplete;
        this.footerItem = footerView;

        // Ids come from FlowItem.getId in getItemId, so each row needs a distinct id for
        // RecyclerView to track moves and changes.
        setHasStableIds(true);
        // With autoLoad the first page is requested during construction, which also inserts the
        // loading row right away.
        if (autoLoad) {
            loadNextPage();
        }
    }

    public ArticleListAdapter(
            DataProvider provider,
            FlowBlockListener listener,
            pdf.scope.ArticleScope sizer,
            PreviewSizer displayConfig,
            ViewMode viewMode
    ) {
        // Chains through the seven-argument constructor with autoLoad false and no completion
        // action.
        this(provider, listener, sizer, displayConfig, viewMode, false, null);
    }

    public ArticleListAdapter(
            DataProvider provider,
            FlowBlockListener listener,
            pdf.scope.ArticleScope sizer,
            PreviewSizer displayConfig,
            ViewMode viewMode,
            boolean autoLoad,
            Runnable completionAction
    ) {
        // Supplies a new FeedHolderFactory and no footer item.
        this(
            provider,
            new FeedHolderFactory(),
            listener,
            sizer,
            displayConfig,
            viewMode,
            autoLoad,
            completionAction,
            null
        );
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void onItemsChanged(List<FlowItem> items) {

    }

    /**
     * Changes item types in place and returns the same list. Type 1 rows are meant to sit two per
     * line and type 2 rows take the full width; a type 1 row left without a partner is turned into
     * type 2.
     */
    public List<FlowItem> applyItemLayout(List<FlowItem> items) {

        // These three modes keep the provider's types as they are.
        if (viewMode == ViewMode.SmartFlow || viewMode == ViewMode.Profile || viewMode == ViewMode.Bookmarks) {
            return items;
        }

        // True while the previous row opened a pair that still waits for its partner.
        boolean hasPrev = false;
        for (int i = 0; i < items.size(); i++) {

            FlowItem prev = null;
            if (i > 0) {
                prev = items.get(i - 1);
            }
            FlowItem item = items.get(i);
            // An article that follows a view type 10 or 12 row is forced to full width, with item
            // type 101.
            if (item instanceof ArticleFlowItem &&
                prev != null &&
                (prev.getViewType() == 10 || prev.getViewType() == 12)
                ) {
                item.setType(2);
                ArticleFlowItem afi = (ArticleFlowItem) item;
                afi.itemType = 101;
            }

            if (item.getType() == 1) {

                // A last row that opens no pair of its own becomes full width; one that completes
                // a pair keeps type 1.
                if (i == items.size() - 1) {

                    if (!hasPrev) {
                        item.setType(2);
                    }

                } else {

                    if (item.getType() == 1) {
                        FlowItem next = items.get(i + 1);
                        // Example [1,1,1,2]: row 0 opens a pair, row 1 closes it, and row 2 would
                        // open one before a type 2 row, so it becomes 2, giving [1,1,2,2].
                        if (next.getType() == 2 && !hasPrev) {
                            item.setType(2);
                        } else {
                            hasPrev = !hasPrev;
                        }
                    }
                }

            } else {
                // Any non-pairable row breaks the pairing, so the next type 1 row opens a fresh
                // pair.
                hasPrev = false;
            }
        }

        // Second pass sets alignment and width. It assumes each type 1 or 2 article row wraps an
        // ArticleItem, since source is cast without a check.
        for (int i = 0; i < items.size(); i++) {

            FlowItem item = items.get(i);

            if (item instanceof ArticleFlowItem) {

                // Pairs are read left to right: after the first pass, [1,1,1] has become [1,1,2],
                // so rows 0 and 1 pair up here and row 2 takes the full width.
                if (item.getType() == 1 && i < items.size() - 1 && items.get(i+1).getType() == 1) {

                    ArticleItem a1 = (ArticleItem) item.source;
                    ArticleItem a2 = (ArticleItem) items.get(i + 1).source;

                    a1.leftAligned = true;
                    a2.leftAligned = false;
                    if (a1.article.defaultPage != null &&
                        a2.article.defaultPage != null) {
                        String url1 = a1.article.defaultPage.url;
                        String url2 = a2.article.defaultPage.url;

                        // Each half gets an integer half of the configured width, for example 540
                        // of 1080, and one span; this happens only when both articles have a
                        // default page.
                        a1.width = (displayConfig.width / 2);
                        a2.width = (displayConfig.width / 2);
                        a1.span = 1;
                        a2.span = 1;
                    }

                    // Skips the partner row so it is not taken as the start of another pair.
                    i++;
                } else if (item.getType() == 2) {

                    ArticleItem a = (ArticleItem) item.source;
                    a.width = (displayConfig.width);
                }
            }
        }
        return items;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {

        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder the factory makes must be a ParallaxViewHolder, or this cast throws
        // ClassCastException.
        ParallaxViewHolder vh = (ParallaxViewHolder)holder;
        bindItem(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // clear, unlike dispose, cancels in-flight loads but leaves the container usable for later
        // adds.
        disposables.clear();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ParallaxViewHolder vh = (ParallaxViewHolder)holder;
        // Resets parallax state so a reused holder starts with no placeholder height and offset
        // -1.
        if (vh.parallaxPlaceholder != null) {
            vh.setPlaceholderHeight(0);
        }
        vh.parallaxOffset = -1;
    }

    /**
     * Swaps any trailing placeholder for a new loading row: a RetryItem when the list is empty,
     * otherwise a PlaceholderItem, which isFooterShown later detects.
     */
    public final void addLoadingItem() {
        if (isFooterShown()) {
            removeFooter();
        }

        if (items.isEmpty()) {
            items.add(new RetryItem());
        } else {
            items.add(new PlaceholderItem());
        }

        // An exception from the notify call is printed instead of thrown.
        try {
            notifyItemInserted(items.size() - 1);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops a trailing placeholder, then appends an EmptyItem only if prefetchThreshold is
     * negative and the source reports no more pages.
     */
    public final void addEndItem() {
        if (isFooterShown()) {
            removeFooter();
        }
        if (prefetchThreshold < 0 && !source.hasMore()) {
            items.add(new EmptyItem());
            notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * Re-wraps all of source.items, then appends the new rows from index start onward. Without a
     * footer, 10 rows shown and size 4 give start 6: rows 6 and later of the new list are added,
     * and the inserted range begins at 10.
     */
    public void appendPage(int size) {
        List<FlowItem> newItems = applyItemLayout(wrapItems(source.items));

        boolean footerIsShown = false;
        if (footerItem != null && items.size() > 0) {
            FlowItem last = items.get(items.size() - 1);
            footerIsShown = (last.getViewType() == footerItem.getViewType());
        }

        // Nothing is appended while the footer is the last row.
        if (footerIsShown) {
            return;
        }

        int start = items.size() - size;
        // Both start and the new list must reach past zero and start respectively; otherwise the
        // list is left as it is.
        if (start > 0 && newItems.size() > start) {
            // Set first so removeFooterIfPresent actually removes the trailing placeholder.
            updating = true;

            removeFooterIfPresent();
            for (int i = start; i < newItems.size(); i++) {
                items.add(newItems.get(i));
            }
            addEndItem();

            int itemCount = items.size() - start - size;
            notifyItemRangeInserted(start + size, itemCount);
            updating = false;
        }
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Wraps each FeedItem in a FlowItem, one to one and in order. Outside the three plain modes, a
     * view type 2 ArticleItem becomes an ArticleFlowItem, and if it has no default page
     * displayConfig picks one, which modifies the shared article.
     */
    public List<FlowItem> wrapItems(List<FeedItem> items) {
        if (viewMode == ViewMode.SmartFlow || viewMode == ViewMode.Profile || viewMode == ViewMode.Bookmarks) {
            List<FlowItem> result = new ArrayList<>(items.size());
            for (FeedItem item : items) {
                result.add(new FlowItem(item));
            }
            return result;
        } else {
            List<FlowItem> result = new ArrayList<>(items.size());
            for (FeedItem feedItem : items) {

                if (feedItem.getViewType() == 2 && feedItem instanceof ArticleItem) {
                    ArticleItem item = (ArticleItem) feedItem;
                    if (item.article.defaultPage == null) {
                        item.article.defaultPage = displayConfig.selectBestPreview(item.article);
                    }
                    result.add(new ArticleFlowItem(item));
                } else {
                    result.add(new FlowItem(feedItem));
                }
            }
            return result;
        }
    }

    /**
     * Searches source.extraItems, not the adapter rows, by id equality; the result indexes
     * extraItems, and -1 means not found.
     */
    public int indexOfItem(Article article) {

        for (int i = 0; i < source.extraItems.size(); i++) {
            if (article.getId().equals(source.extraItems.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public FlowItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Only a trailing PlaceholderItem counts; a trailing RetryItem or EmptyItem does not.
     */
    public boolean isFooterShown() {
        if (items.size() > 0 && items.get(items.size() - 1) instanceof PlaceholderItem) {
            return true;
        }
        return false;
    }

    /**
     * Lets loadNextPage's flatMap turn a page into a one-element Observable; a null list fails at
     * once with NullPointerException.
     */
    public io.reactivex.Observable<List<FeedItem>> toObservable(List<FeedItem> items) {
        Objects.requireNonNull(items, "item is null");
        return io.reactivex.Observable.just(items);
    }

    /**
     * Synchronized and checked against updating so only one load runs at a time; it also returns
     * at once whenever source.hasMore() is true.
     */
    public synchronized void loadNextPage(){
        if (updating || source.hasMore()) {
            return;
        }
        updating = true;
        addLoadingItem();
        // The page is observed on the main thread, so wrapping and layout run there before the
        // consumers get the rows or the error; keeping the subscription lets detach and reset
        // cancel it.
        disposables.add(
             source.loadPage()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(this::toObservable)
                .map(this::wrapItems)
                .map(this::applyItemLayout)
                .subscribe(
                    new OpinionsLoadedConsumer(this),
                    new ErrorToastConsumer(this),
                    io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                    io.reactivex.internal.functions.Functions.emptyConsumer()
                )
        );
    }

    /** Loads the first page after the rows already in the list (a header row, say). */
    public void refresh() {
        // Does nothing while updating is set.
        loadNextPage();
    }

    /**
     * Binds only when the provider's service and the row's FeedItem are both non-null; rows
     * without a source are left unbound.
     */
    public void bindItem(ParallaxViewHolder holder, int position) {

        Service service = source.service;
        FeedItem item = items.get(position).source;

        if (service != null && item != null) {
            holder.bind(service, item, listener, imageLoader,  displayConfig, viewMode);

            // With 50 rows, position 35 and threshold 20, 15 rows remain, so a load is posted.
            // Posting to the view queue keeps the data change out of the bind pass.
            if (items.size() - position < prefetchThreshold && !updating) {
                holder.itemView.post(this::loadNextPage);
            }
        }

        // Show-more cards get a new RetryClickListener on their button at each bind.
        if (holder instanceof ShowMoreCardHolder) {
            ShowMoreCardHolder cardH = (ShowMoreCardHolder) holder;
            if (cardH.showMoreButton != null) {
                cardH.showMoreButton.setOnClickListener(new RetryClickListener(this));
            }
        }
    }

    public void reset() {
        // a page still loading (of the earlier feed) would keep the reload from starting, and end the list with its answer
        disposables.clear();
        updating = false;
        clearItems();
        // The provider lists are emptied too, since appendPage and indexOfItem read them.
        source.items.clear();
        source.extraItems.clear();

        // loadNextPage adds its loading row before notifyDataSetChanged, so the full redraw
        // includes it.
        loadNextPage();
        notifyDataSetChanged();
    }

    /**
     * Removes the last row with no check, so callers test isFooterShown first; on an empty list it
     * throws IndexOutOfBoundsException.
     */
    public final void removeFooter() {
        int index = items.size() - 1;
        items.remove(index);
        try {
            notifyItemRangeRemoved(index, 1);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // When a single row is left, the whole list is redrawn as well.
        if (items.size() == 1) {
            notifyDataSetChanged();
        }
    }

    /**
     * Acts only while updating is set, as appendPage arranges before calling it.
     */
    public final void removeFooterIfPresent() {
        if (updating && isFooterShown()) {
            removeFooter();
        }
    }
}
