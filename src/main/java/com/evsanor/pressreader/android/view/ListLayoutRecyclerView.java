/*
 * A titled list block: it inflates a layout with a header, title, "see all" link and empty hint,
 * and puts a RecyclerView inside the root container. setAdapter swaps the adapter and moves
 * adapterObserver from the old adapter to the new one. It then sets the header, empty hint and
 * list visibility from the item count. Later data changes reach the same observer, which refreshes
 * that state and the see-all link. Both paths notify the OnListChangedListener. componentCallbacks
 * stays registered with the context only while the view is attached.
 */
package com.evsanor.pressreader.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import java.util.Objects;

import app.reader.ui.RecyclerShowRunnable;
import app.reader.ui.ItemAdapterBase;
import app.reader.ui.ConfigurationListener;
import app.features.NewsApi;
import app.torsatra.BaseNavigator;

public class ListLayoutRecyclerView extends LinearLayout {

    public interface OnListChangedListener {
        void onChanged();
    }

    public ViewGroup stateParent;

    public final TextView title;

    public final TextView emptyHint;

    public View header;
    public final TextView seeAll;

    public final View toolbarTitle;

    public RecyclerView list;

    public OnListChangedListener listener;
    public int height;

    public boolean hideWhenEmpty;

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.pr_list_layout, this);
        stateParent = (ViewGroup) findViewById(R.id.stateParent);
        emptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        header = findViewById(R.id.header);
        emptyHint.setVisibility(GONE);
        title = (TextView) findViewById(R.id.title);
        seeAll = (TextView) findViewById(R.id.txtSeeAll);
        toolbarTitle = findViewById(R.id.toolbarTitle);

        // In the layout editor the method stops here, so list stays null and every method that
        // reads it needs a list passed to setList first.
        if (isInEditMode()) return;

        list = new RecyclerViewEx(getContext(), null);

        getRoot().addView(list);

        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // addView has already given the list its layout params, so lp and list.getLayoutParams()
        // are the same object and both changes take effect at the next layout pass.
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        list.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;


    }

    public void setListener(OnListChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Every child of the root is removed, including the list the constructor made. The new list
     * keeps only its own adapter, so call setAdapter again to attach adapterObserver to it.
     */
    public void setList(RecyclerView list) {
        ViewGroup root = getRoot();
        root.removeAllViews();
        root.addView(list);
        this.list = list;
    }

    public RecyclerView.Adapter getAdapter() {
        return list.getAdapter();
    }

    /**
     * When the adapter is unchanged, the observer is not registered again, because RecyclerView
     * throws if the same observer is registered twice. The visibility refresh and listener call
     * still run.
     */
    public void setAdapter(final RecyclerView.Adapter adapter) {
        final boolean same = getAdapter() == adapter;

        // Unregistering an observer that this adapter does not hold throws IllegalStateException,
        // which the empty catch swallows.
        if (!same && getAdapter() != null && getAdapter().hasObservers()) {
            try {
                getAdapter().unregisterAdapterDataObserver(adapterObserver);
            } catch (Throwable ignore) {
            }
        }
        if (!same) list.setAdapter(adapter);

        if (!same && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(adapterObserver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        RecyclerView.Adapter adptr = getAdapter();
        // INVISIBLE rather than GONE keeps the header's space, so the list does not jump when
        // items arrive.
        header.setVisibility(adptr != null && adptr.getItemCount() > 0 ? VISIBLE : INVISIBLE);

        // Example with hideWhenEmpty false and an adapter of 0 items: the header is INVISIBLE, the
        // empty hint VISIBLE, and the root children VISIBLE. With a null adapter the hint stays
        // GONE.
        if (hideWhenEmpty && (adptr == null || adptr.getItemCount() == 0)) {
            setVisibility(GONE);
        } else {
            // The hint, list visibility and posted runnable are applied only while the hosting
            // Activity can be found and is not finishing.
            final Activity activity = BaseNavigator.findActivity(getContext());
            if (activity != null && !activity.isFinishing()) {


                RecyclerView.Adapter adapt = getAdapter();
                if (adapt != null && getAdapter().getItemCount() == 0) {
                    emptyHint.setVisibility(VISIBLE);
                } else {
                    emptyHint.setVisibility(GONE);
                }

                setCurrentListVisibility(VISIBLE);

                // Posting runs RecyclerShowRunnable after the current message on the UI thread,
                // once this layout pass is queued.
                post(new RecyclerShowRunnable(this));
            }
        }

        if (listener != null) listener.onChanged();
    }

    /**
     * The view needs layout params here, either from a parent or set earlier; otherwise
     * getLayoutParams() is null.
     */
    public void setHeight(int h) {
        height = h;
        getLayoutParams().height = height;
        requestLayout();
    }

    public void setTitle(String title) {
        this.title.setText(title);
        // A null or empty title hides the whole toolbar title row, not just the text.
        toolbarTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setTitle(int title) {
        this.title.setText(title);
        toolbarTitle.setVisibility(VISIBLE);
    }

    public void setToolbarTitleMarginLeft(int left) {
        // The cast needs a parent whose layout params extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) toolbarTitle.getLayoutParams();
        p.leftMargin = left;
        toolbarTitle.setLayoutParams(p);
    }

    public ViewGroup getRoot() {
        return (ViewGroup) findViewById(R.id.viewRoot);
    }

    public ViewGroup getStateParent() {
        return stateParent;
    }

    public RecyclerView getCurrentList() {
        return list;
    }

    /**
     * Every child of the root gets the visibility, not only list, so a view added by setList is
     * covered too.
     */
    public void setCurrentListVisibility(int visibility) {
        ViewGroup root = getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(visibility);
        }
    }

    public final ConfigurationListener componentCallbacks = new ConfigurationListener() {
        @Override
        public void onTrimMemory(int level) {
            RecyclerView.Adapter adapter = getAdapter();
            if (adapter instanceof ItemAdapterBase) {
                Objects.requireNonNull((ItemAdapterBase) adapter);
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow, so the context holds
        // componentCallbacks only while the view is on screen.
        getContext().registerComponentCallbacks(componentCallbacks);
    }

    @Override
    public void onDetachedFromWindow() {
        getContext().unregisterComponentCallbacks(componentCallbacks);
        super.onDetachedFromWindow();
    }

    public View getToolbarTitle() {
        return toolbarTitle;
    }

    public int getToolbarHeight() {
        // This returns the declared layout height, not the measured one, so a WRAP_CONTENT title
        // gives a negative constant rather than pixels.
        return toolbarTitle.getVisibility() == VISIBLE ? toolbarTitle.getLayoutParams().height : 0;
    }

    public boolean hasSeeAllListener;

    /**
     * A null listener hides the link and clears hasSeeAllListener, and taps on it then do nothing.
     * Otherwise the link is marked pressed before the click is forwarded.
     */
    public void setOnSeeAllClickListener(final View.OnClickListener listener) {
        hasSeeAllListener = listener != null;
        seeAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    seeAll.setPressed(true);
                    listener.onClick(seeAll);
                }
            }
        });
        seeAll.setVisibility(listener == null ? GONE : VISIBLE);
    }

    public void setHideWhenEmpty(boolean hide) {
        hideWhenEmpty = hide;
    }

    public TextView getSeeAll() {
        return seeAll;
    }

    public void setEmptyHint(String hint) {
        emptyHint.setText(hint);
    }

    /**
     * onItemRangeChanged and onItemRangeMoved are not overridden and keep the library's empty
     * defaults, so those events do not refresh the state.
     */
    public final RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int fromPosition, int toPosition) {
            refreshEmptyState();
        }

        private void refreshEmptyState() {
            RecyclerView.Adapter adapter = getAdapter();
            // With no adapter the empty hint keeps whatever visibility it had.
            if (adapter != null) {
                int count = adapter.getItemCount();
                emptyHint.setVisibility(count <= 0 ? VISIBLE : GONE);
            }


            header.setVisibility(adapter != null && adapter.getItemCount() > 0 ? VISIBLE : INVISIBLE);

            if (listener != null)
                listener.onChanged();

            // The count rule applies only with a see-all listener and not on large screens: 2
            // items hide the link, 3 or more show it. On large screens the visibility set by
            // setOnSeeAllClickListener stays.
            if (hasSeeAllListener) {
                if (!NewsApi.isLargeScreen()) {
                    if (adapter != null) {
                        seeAll.setVisibility(adapter.getItemCount() >= 3 ? VISIBLE : GONE);
                    }
                }
            }
        }
    };
}
