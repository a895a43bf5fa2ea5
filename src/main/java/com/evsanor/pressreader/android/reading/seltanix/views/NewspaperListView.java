/*
 * A horizontal RecyclerView of publication thumbnails. The constructor installs
 * HorizontalLayoutManager, a spacing decoration and a snap helper that moves one item per fling.
 * The snap helper reports each target to selectPage, which asks the listener's NewspaperCardHolder
 * to load that article's background. bind stores the presenter, the sizing model and the item
 * size, which the adapter and decoration read, and then installs a new PageAdapter. The listener
 * passed to setListener must be a NewspaperCardHolder.SelectionHandler, since selectPage casts to
 * it.
 */
package com.evsanor.pressreader.android.reading.seltanix.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

import app.torsatra.BaseNavigator;
import app.reader.ui.ItemAdapterBase;
import app.catalog.sync.Publication;
import app.features.NewsApi;
import app.library.groupview.LibraryGroupViewHolder;
import app.seltanix.handlers.FlowBlockListener;
import app.article.card.NewspaperCardHolder;
import app.opinion.ui.NewspaperClickListener;
import app.opinion.ui.PreviewSizer;
import app.opinion.ui.ViewOffsetCalculator;

public class NewspaperListView extends RecyclerViewEx {

    /**
     * Returns NO_POSITION, meaning no fling target, in any of these cases: the activity is missing
     * or finishing, the layout manager can't supply scroll vectors, there is no horizontal
     * velocity, there is at most one item, or there is no snap view with a valid position.
     */
    public final androidx.recyclerview.widget.SnapHelper swipeHelper = new androidx.recyclerview.widget.LinearSnapHelper() {
        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            Activity activity = BaseNavigator.findActivity(getContext());
            if (activity == null || activity.isFinishing()) {
                return RecyclerView.NO_POSITION;
            }
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return RecyclerView.NO_POSITION;
            }
            if (velocityX == 0 || layoutManager.getItemCount() <= 1) {
                return RecyclerView.NO_POSITION;
            }
            View view = findSnapView(layoutManager);
            if (view == null) {
                return RecyclerView.NO_POSITION;
            }
            int position = layoutManager.getPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }
            // A positive horizontal velocity means a fling toward later items.
            boolean forward = velocityX > 0;

            // Stay on the snapped item if it is only partly scrolled in the fling direction
            if (forward) {
                // A forward fling whose snap view still starts right of the list edge settles on
                // that view instead of the next one. For example, a view at left 40 keeps its
                // position. A backward fling mirrors this for a view starting left of the edge.
                if (view.getLeft() > 0) {
                    selectPage(NewspaperListView.this, position);
                    return position;
                }
            } else {
                if (view.getLeft() < 0) {
                    selectPage(NewspaperListView.this, position);
                    return position;
                }
            }
            // Otherwise it moves one step: from position 3, forward gives 4 and backward gives 2.
            // Backward from 0 gives -1, which selectPage skips.
            int targetPosition = forward ? position + 1 : position -1;
            selectPage(NewspaperListView.this, targetPosition);
            return targetPosition;
        }
    };

    /**
     * An empty marker type; selectPage casts the stored listener to
     * NewspaperCardHolder.SelectionHandler to reach its holder.
     */
    public interface SelectionListener {
    }


    /**
     * Does nothing when no listener is set or the position is negative. Otherwise it loads the
     * background for the article at that index in the holder's list. It always returns the
     * position unchanged.
     */
    public static int selectPage(NewspaperListView owner, int position) {
        if (owner.listener != null && position >= 0) {
            NewspaperCardHolder selector = ((NewspaperCardHolder.SelectionHandler) owner.listener).holder;
            selector.loadBackground(
                    selector.articles.get(position),
                    true
            );
        }
        return position;
    }



    public SelectionListener listener;
    /**
     * Both sizes come from bind; the adapter passes them to each thumbnail, and the decoration
     * uses itemWidth to center a lone item.
     */
    public int itemWidth;
    public int itemHeight;
    public PreviewSizer viewModel;
    public FlowBlockListener presenter;

    /**
     * Holds a private copy of the publications. Each bound thumbnail gets the item size and a
     * ViewOffsetCalculator whose width is 70% of itemWidth, so an itemWidth of 300 gives 210.
     */
    public class PageAdapter extends ItemAdapterBase
    {
        public List<Publication> items = new ArrayList<>();
        public final NewspaperListView outer = NewspaperListView.this;

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LibraryGroupViewHolder viewHolder = (LibraryGroupViewHolder) holder;
            Publication publication = items.get(position);
            ViewOffsetCalculator calculator = new ViewOffsetCalculator(this, publication);
            calculator.width = (int)(itemWidth * 0.7f);
            ((NewspaperThumbnailView) viewHolder.itemView).load(itemWidth, itemHeight, calculator);
            // Asks for a new layout pass once the thumbnail has been loaded at its new size.
            viewHolder.itemView.requestLayout();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewspaperThumbnailView itemView = new NewspaperThumbnailView(getContext());
            LibraryGroupViewHolder viewHolder = new LibraryGroupViewHolder(itemView);
            // The click listener is attached once, when the holder is created, and stays with the
            // holder across rebinding.
            itemView.setOnClickListener(new NewspaperClickListener(this, viewHolder));
            return viewHolder;
        }
    }

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        HorizontalLayoutManager layoutManager = new HorizontalLayoutManager(this, getContext(), RecyclerView.HORIZONTAL, false);
        // Sets how many items to prefetch when this list is nested inside another RecyclerView.
        layoutManager.setInitialPrefetchItemCount(5);
        setLayoutManager(layoutManager);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int spacing = NewsApi.dpToPx(19);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A single item gets only a left inset that centers it in viewModel.width: a width
                // of 1080 and an itemWidth of 600 give 240, clamped at 0 when the item is wider.
                // With several items, each gets 19 dp on the left and the last also gets 19 dp on
                // the right.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int count = getAdapter().getItemCount();
                if (count == 1) {
                    // A single item is centered horizontally
                    int offset = (int)Math.max(0.0, (viewModel.width - itemWidth) / 2.0);
                    outRect.set(offset, 0, 0, 0);
                    return;
                }
                outRect.set(spacing, 0,
                        (position != 0 && position == count - 1) ? spacing : 0,
                0);
            }
        });

        // Attaching here routes flings through swipeHelper, so selectPage runs for fling-driven
        // moves.
        swipeHelper.attachToRecyclerView(this);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /** Shows the issues at the given item size; a click on one goes to the presenter. */
    public void bind(List<Publication> items, FlowBlockListener presenter, PreviewSizer viewModel, int itemWidth, int itemHeight) {
        this.presenter = presenter;
        this.viewModel = viewModel;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // Each call replaces the adapter and its list. The items are copied into the adapter's own
        // list, so later changes to the caller's list are not shown.
        PageAdapter adapter = new PageAdapter();
        adapter.items.addAll(items);
        setAdapter(adapter);
    }
}
