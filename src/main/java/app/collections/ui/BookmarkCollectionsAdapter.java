/*
 * Builds a RecyclerView list of bookmark collections: an optional page-set row on top, then a
 * create-new-collection row, the collections of type 1 or 2, a section header, and the remaining
 * collections. setCollections counts the type 1 and 2 collections into sectionOneCount, flags the
 * trailing section and seeds the selected and checked sets. getItemViewType and
 * CollectionViewHolder.bind both turn adapter positions into list indexes from those values, which
 * assumes the list puts the type 1 and 2 collections first. User actions are not handled here;
 * they are posted as CollectionEvent or PageSetChangedEvent on the shared EventBus. Subclasses
 * change behaviour through createLabelHolder, getHeaderTitleRes, isSelectable, isMarked and
 * onLabelAction.
 */
package app.collections.ui;

import static app.mobile.news.core.util.display.DisplayUtils.dpToPx;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.stlouis.android.hc.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import app.reader.ui.ItemAdapterBase;
import app.reader.ui.PageViewHolder;
import app.events.EventBus;
import app.issue.parse.Issue;
import app.mobile.news.core.features.reading.events.CollectionEvent;
import app.mobile.news.core.features.reading.events.PageSetChangedEvent;
import app.core.base.common.reading.flow.pageset.IssueInfo;
import app.article.actions.model.PageSet;
import app.di.ServiceLocator;
import app.mobile.news.core.theme.ThemeUtils;

public class BookmarkCollectionsAdapter extends ItemAdapterBase {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; TYPE_LABEL is also the fallback for any other value.
     */
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_NEW_COLLECTION = 1;
    private static final int TYPE_SECTION = 2;
    private static final int TYPE_PAGESET = 3;
    private static final int TYPE_PAGESET_SUMMARY = 4;

    /**
     * Day, abbreviated US month name and four-digit year, used for the summary row's issue date.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public List<Collection> collections;
    /**
     * Holds collections the user ticked or that were auto-selected; checkedCollections gets the
     * same adds and removes and drives the checkbox state in bind.
     */
    public Set<Collection> selectedCollections = new HashSet<>();
    public Set<Collection> checkedCollections = new HashSet<>();

    // True when 'Read Later' was selected because no collection was selected.
    public boolean autoSelected;

    /**
     * Set by setCollections when any collection has a type other than 1 or 2, which adds the
     * section header row.
     */
    public boolean hasTrailingSection;
    /**
     * Number of collections of type 1 or 2; the section header row comes right after them.
     */
    public int sectionOneCount;

    /**
     * Collects the thumbnail subscriptions started for summary rows so an owner can dispose them
     * together.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Shared by every label row, so at most one swipe menu is open at a time and open states
     * follow collection ids across rebinds.
     */
    public final ViewBinderHelper viewBinderHelper;

    // Summary view
    public Issue issue;
    /**
     * The one PageSetHolder reused for every TYPE_PAGESET row, so its cachedPageString and
     * PagesView state survive repeated create calls.
     */
    public PageSetHolder pagesHolder;
    /**
     * Selected page numbers; PageSetHolder's selection listener clears and refills this set in
     * place, so it must be non-null and mutable when that row is shown.
     */
    public Set<Integer> pageNumbers;
    public PageSet details;
    /**
     * True when no existing PageSet was passed, which switches the header row to the summary
     * layout.
     */
    public boolean isNewCollection;
    public boolean showHeader;

    public BookmarkCollectionsAdapter(List<Collection> collections, Issue issue, Set<Integer> pageNumbers,
                                      PageSet details, boolean showHeader) {
        // setCollections only touches the collection fields, so it can run before the rest of the
        // fields are assigned.
        setCollections(collections);
        this.issue = issue;
        this.pageNumbers = pageNumbers;
        this.details = details;
        isNewCollection = details == null;
        this.showHeader = showHeader;

        viewBinderHelper = new ViewBinderHelper();
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public int getItemCount() {
        // For example, 4 collections with a trailing section and no header give 4 + 1 + 1 + 0 = 6
        // rows.
        return collections.size() + 1 +         // New collection
                (hasTrailingSection ? 1 : 0) +  // Shared header
                (showHeader ? 1 : 0);           // Page set view
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: header row first, then the section row, whose position
        // shifts by the header offset, then the new-collection row; every other row is a label.
        // Without a header, with sectionOneCount 2 and a trailing section: 0 is new collection, 1
        // and 2 are labels, 3 is the section, and 4 onward are labels.
        int headerOffset = showHeader ? 1 : 0;
        if (position == 0 && showHeader) {
            return isNewCollection ? TYPE_PAGESET_SUMMARY : TYPE_PAGESET;
        }
        if (hasTrailingSection && position == sectionOneCount + 1 + headerOffset) {
            return TYPE_SECTION;
        }
        if (position == headerOffset) {
            return TYPE_NEW_COLLECTION;
        }
        return TYPE_LABEL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders arrive with the view type chosen by getItemViewType, so each branch casts to the
        // holder class that onCreateViewHolder built for that type.
        if (holder.getItemViewType() == TYPE_NEW_COLLECTION) {
            NewCollectionHolder newCollectionHolder = (NewCollectionHolder) holder;

            // Styling is applied in code because this row is a bare TextView created in
            // onCreateViewHolder, not an inflated layout.
            newCollectionHolder.text.setTextColor(ServiceLocator
                    .instance.context.getResources().getColor(R.color.pressreader_main_green));
            newCollectionHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            newCollectionHolder.text.setText(R.string.create_new_collection);
            int p = dpToPx(16);
            int p2 = dpToPx(20);
            newCollectionHolder.text.setPadding(p2, p, p2, p);

            newCollectionHolder.text.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            newCollectionHolder.text.setOnClickListener(new NewCollectionClickListener(newCollectionHolder));

            // The base isSelectable returns true. If a subclass returns false for null, the row is
            // collapsed with height 0 and GONE so it takes no space in the list.
            if (isSelectable(null)) {
                newCollectionHolder.itemView.getLayoutParams().height =
                        ViewGroup.LayoutParams.WRAP_CONTENT;
                newCollectionHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                newCollectionHolder.itemView.getLayoutParams().height = 0;
                newCollectionHolder.itemView.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == TYPE_SECTION) {
            SectionHeaderHolder headerHolder = (SectionHeaderHolder) holder;

            // The title comes from getHeaderTitleRes only when this row sits at the header offset;
            // any other section row shows the shared title.
            int headerTitle = position == (showHeader ? 1 : 0)
                    ? getHeaderTitleRes() : R.string.shared;
            String sectionTitle = ServiceLocator.instance.context.getString(headerTitle).toUpperCase();
            headerHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            headerHolder.text.setText(sectionTitle);
            headerHolder.text.setTextColor(ThemeUtils.getThemeColor(headerHolder.text.getContext(),
                    android.R.attr.textColorSecondary));
            headerHolder.text.setBackgroundColor(ThemeUtils.getThemeColor(headerHolder.text.getContext(),
                    R.attr.secondaryWindowBackground));
            int p = dpToPx(8);
            int p2 = dpToPx(20);
            headerHolder.text.setPadding(p2, p, p2, p);

            headerHolder.text.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (holder.getItemViewType() == TYPE_PAGESET) {
            PageSetHolder holder2 = (PageSetHolder) holder;

            // The issue label prefers the loaded Issue and falls back to the first IssueInfo of
            // the existing PageSet; it stays empty when neither is available.
            String issueName = "";
            if (issue != null) {
                issueName = issue.getName().toUpperCase() + ", " +
                        issue.formatDate("dd MMM yyyy", Locale.getDefault());
            } else if (details != null && details.issues != null && details.issues.get(0) != null) {
                IssueInfo issueInfo = details.issues.get(0);
                issueName = issueInfo.title.toUpperCase() + ", " + issueInfo.date;
            }
            holder2.issueView.setText(issueName);

            // Pages from an existing PageSet take precedence over the pageNumbers passed in.
            Set<Integer> selectedPages = details != null ? details.pages : pageNumbers;
            holder2.updatePagesLabel(selectedPages);
            holder2.pagesView.setSelectedPages(selectedPages);
            // While scrollPending is true the issue is not reloaded, but the selection set above
            // is still applied.
            if (!holder2.pagesView.scrollPending) {
                if (issue != null) {
                    holder2.pagesView.loadIssue(issue.getId());
                } else if (holder2.cachedPageString != null) {
                    holder2.pagesView.loadIssue(holder2.cachedPageString);
                    return;
                } else {
                    IssueInfo issueInfo = details.issues.get(0);
                    // Builds the identifier PagesView loads from the first issue's sourceId,
                    // issueDate and two-digit zero-padded version, and caches it on the holder.
                    // This branch needs details and its first issue to be non-null.
                    holder2.cachedPageString = String.format(Locale.US, "%s%s000000%02d001001",
                            issueInfo.sourceId, issueInfo.issueDate, issueInfo.version);
                    holder2.pagesView.loadIssue(holder2.cachedPageString);
                }
                // Tells listeners that the page-set row was loaded with a new issue.
                EventBus.instance.subject.onNext(new PageSetChangedEvent());
            }
        } else if (holder.getItemViewType() == TYPE_PAGESET_SUMMARY) {
            PageSetSummaryHolder holder2 = (PageSetSummaryHolder) holder;

            // Needs a non-null pageNumbers; the same set feeds PageBitmapLoader, which picks the
            // lowest page from it.
            String pages = ServiceLocator.instance.context.getString(R.string.count_pages, pageNumbers.size());
            holder2.pagesCount.setText(pages);

            if (issue != null) {
                holder2.titleView.setText(issue.getName());
                holder2.dateView.setText(DATE_FORMAT.format(issue.getDate()));
            }

            // The thumbnail is built on the computation scheduler by PageBitmapLoader and applied
            // on the main thread by PageThumbnailCallback. Errors go to RxJava's missing-handler
            // path instead of a local handler.
            Callable<Bitmap> callable = new PageBitmapLoader(holder2, this);
            io.reactivex.disposables.Disposable disposable =
                    io.reactivex.Single.fromCallable(callable)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new PageThumbnailCallback(holder2), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING);
            // Recreated when null so that adding the subscription cannot fail on a null container.
            if (disposables == null) {
                disposables = new io.reactivex.disposables.CompositeDisposable();
            }
            disposables.add(disposable);
        } else {
            ((CollectionViewHolder)holder).bind(position, viewBinderHelper);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Unknown view types fall through to the default branch and get a label holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_LABEL:
            default:
                holder = createLabelHolder(inflater, parent);
                break;

            case TYPE_SECTION:
                View view = new TextView(parent.getContext());
                holder = new SectionHeaderHolder(view);
                break;

            case TYPE_PAGESET:
                // Only one page-set holder is ever inflated; later requests return the same
                // instance.
                if (pagesHolder == null) {
                    view = inflater.inflate(R.layout.collection_dialog_pages,
                            parent, false);
                    pagesHolder = new PageSetHolder(view);
                }
                holder = pagesHolder;
                break;

            case TYPE_PAGESET_SUMMARY:
                view = inflater.inflate(R.layout.new_pageset_summary, parent, false);
                holder = new PageSetSummaryHolder(view);
                break;

            case TYPE_NEW_COLLECTION:
                // A plain TextView whose text, size, padding and listener are set at bind time.
                view = new TextView(parent.getContext());
                holder = new NewCollectionHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Hook for subclasses to supply their own label holder class; the base returns a
     * CollectionViewHolder.
     */
    public RecyclerView.ViewHolder createLabelHolder(LayoutInflater inflater,
                                        ViewGroup parent) {
        View view = inflater.inflate(R.layout.labels_list_label, parent, false);
        return new CollectionViewHolder(view);
    }

    /**
     * Rebuilds the derived state from the list: selection, section count and the Read Later
     * fallback. It iterates the list, so a null list throws.
     */
    public final void setCollections(List<Collection> collections) {
        this.collections = collections;
        // Only selectedCollections is cleared here; checkedCollections and hasTrailingSection keep
        // whatever earlier calls added.
        selectedCollections.clear();
        sectionOneCount = 0;
        Collection readLater = null;
        for (Collection c: collections) {
            if (c.isSelected) {
                selectedCollections.add(c);
                checkedCollections.add(c);
            }
            // Types 1 and 2 count toward the first section; any other type makes the trailing
            // section appear.
            if (c.type == 2 ||
                    c.type == 1) {
                sectionOneCount++;
            } else {
                hasTrailingSection = true;
            }
            // If several collections report isReadLater, the last one in list order is kept.
            if (c.isReadLater()) {
                readLater = c;
            }
        }
        // For example, if no collection has isSelected and one is Read Later, that one is added to
        // both sets and autoSelected becomes true.
        autoSelected = selectedCollections.size() == 0 && readLater != null;
        if (autoSelected) {
            selectedCollections.add(readLater);
            checkedCollections.add(readLater);
        }
    }

    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public CheckBox checkBox;
        public View deleteButton;
        public View moreButton;
        public SwipeRevealLayout swipeLayout;
        public View contentView;
        public ImageView selectedIcon;
        public View divider;

        public CollectionViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label_name);
            divider = itemView.findViewById(R.id.divider);
            checkBox = itemView.findViewById(R.id.selection);
            deleteButton = itemView.findViewById(R.id.delete);
            moreButton = itemView.findViewById(R.id.more);
            swipeLayout = itemView.findViewById(R.id.collection_view);
            contentView = itemView.findViewById(R.id.content_view);
            selectedIcon = itemView.findViewById(R.id.is_selected);
        }

        public void bind(final int position, ViewBinderHelper viewBinderHelper) {
            // Turns the adapter position into a list index by subtracting the new-collection row,
            // the header row when shown, and the section row once past it. Without a header and
            // with sectionOneCount 2, position 1 gives index 0 and position 4 gives 4 - 1 - 1 = 2.
            int collectionPosition = position -
                    1 -
                    (showHeader ? 1 : 0) -                                  // Page set view.
                    (hasTrailingSection && position > sectionOneCount + 1 ? 1 : 0);    // Shared header.
            Collection collection = collections.get(collectionPosition);
            // Stores the adapter position on the model.
            collection.position = position;

            label.setText(collection.name);
            // The checkbox follows checkedCollections rather than the model's isSelected flag, so
            // the user's toggles survive rebinding.
            checkBox.setChecked(checkedCollections.contains(collection));

            // Hides the divider on a type 3 row that directly follows a type 2 row, where the
            // section header already separates them.
            divider.setVisibility(collectionPosition > 0 &&
                    collection.type == 3 &&
                    collections.get(collectionPosition - 1).type
                            == 2 ?
                    View.INVISIBLE : View.VISIBLE);

            // By the time onClick runs, the checkbox has already toggled, so isChecked gives the
            // new state. Both sets are updated and CollectionEvent(5) is posted.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        selectedCollections.add(collection);
                        checkedCollections.add(collection);
                    } else {
                        selectedCollections.remove(collection);
                        checkedCollections.remove(collection);
                    }
                    EventBus.instance.subject.onNext(new CollectionEvent(5));
                }
            });

            // Swiping stays enabled only for selectable collections that are neither the "all"
            // collection nor type 3.
            boolean isDrawerSelected = isSelectable(collection) &&
                    !collection.collectionId.equals("all") &&
                    collection.type != 3;

            if (!isDrawerSelected) {
                // Lock swiping for this collection.
                String[] ids = {collection.collectionId};
                // The lock is keyed by collection id in the shared helper, not by this view.
                viewBinderHelper.lockSwipe(ids);
            }

            // Bind the swipe layout to the collection id and restore its open state.
            String id = collection.collectionId;
            viewBinderHelper.bind(swipeLayout, id);


            // Only type 2 collections show delete in the swipe menu; tapping it posts
            // CollectionEvent(0, collection).
            deleteButton.setVisibility(
                    collection.type == 2 ?
                            View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.instance.subject.onNext(new CollectionEvent(
                            0, collection));
                }
            });

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the swipe menu with animation and rebinds this row at the position
                    // captured in bind, then posts CollectionEvent(3, collection).
                    swipeLayout.close(true);
                    BookmarkCollectionsAdapter.this.notifyItemChanged(position);
                    EventBus.instance.subject.onNext(new CollectionEvent(
                            3, collection));
                }
            });

            // Row taps go to onLabelAction, which does nothing here and is meant for subclasses to
            // override.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelAction(collection);
                }
            });

            // The selected icon follows isMarked, which is false for every collection in this
            // class.
            selectedIcon.setVisibility(isMarked(collection) ? View.VISIBLE : View.GONE);
        }

        public void onLabelAction(Collection collection) {}
    }

    public class PageSetHolder extends PageViewHolder {
        public PagesView pagesView;
        public TextView issueView;
        public TextView pagesText;
        public String cachedPageString;

        public PageSetHolder(View view) {
            super(view);
            pagesView = view.findViewById(R.id.page_set_view);
            issueView = view.findViewById(R.id.issue);
            pagesText = view.findViewById(R.id.pages);
            // Page picks write into the adapter's pageNumbers in place, refresh the label and post
            // PageSetChangedEvent.
            pagesView.setListener(new PagesView.SelectionListener() {
                @Override
                public void onPagesSelected(Set<Integer> pages) {
                    pageNumbers.clear();
                    pageNumbers.addAll(pages);
                    updatePagesLabel(pages);
                    EventBus.instance.subject.onNext(new PageSetChangedEvent());
                }
            });
        }

        @Override
        public void bindContent() {
            // Clears the PagesView subscriptions when the content is bound.
            pagesView.disposables.clear();
        }

        /**
         * Label by count: an empty set shows select_page, one page shows page_selected, and more
         * show pages_selected with the count as text; for example, 3 pages pass "3".
         */
        public void updatePagesLabel(Set<Integer> pages) {
            if (pages.isEmpty()) {
                pagesText.setText(R.string.select_page);
            } else if (pages.size() == 1) {
                pagesText.setText(R.string.page_selected);
            } else {
                pagesText.setText(ServiceLocator.instance.context.getString(R.string.pages_selected,
                        String.valueOf(pages.size())));
            }
        }
    }

    public class PageSetSummaryHolder extends PageViewHolder {
        public TextView pagesCount;
        public TextView titleView;
        public TextView dateView;
        public ImageView thumbnail;

        public PageSetSummaryHolder(View view) {
            super(view);
            pagesCount = view.findViewById(R.id.pages);
            titleView = view.findViewById(com.facebook.core.R.id.title);
            dateView = view.findViewById(R.id.date);
            thumbnail = view.findViewById(R.id.thumbnail);
        }

        @Override
        public void bindContent() {

        }
    }

    public class NewCollectionHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public NewCollectionHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is the TextView itself, as created in onCreateViewHolder.
            text = (TextView) itemView;
        }
    }

    public class SectionHeaderHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public SectionHeaderHolder(@NonNull View itemView) {
            super(itemView);
            text = (TextView) itemView;
        }
    }

    /**
     * -1 matches RecyclerView.NO_ID, so rows carry no stable id.
     */
    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public String toString() {
        return " Adapter " + getClass().getName() + " BookmarkCollectionsAdapter" + " Count " + getItemCount();
    }

    /**
     * String resource for the section title at the header offset; CollectionsAdapter overrides it.
     */
    public int getHeaderTitleRes() {
        return R.string.add_to_collection;
    }

    /**
     * Hook that allows every collection in the base class, including the null passed for the
     * new-collection row.
     */
    public boolean isSelectable(Collection collection) {
        return true;
    }

    /**
     * Hook for the selected icon; the base marks nothing.
     */
    public boolean isMarked(Collection collection) {
        return false;
    }
}
