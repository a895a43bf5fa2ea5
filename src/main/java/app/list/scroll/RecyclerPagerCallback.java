/*
 * Tracks which page of a snapping RecyclerView is showing and reports changes to a
 * PageChangeListener. The scroll callbacks call notifyPosition. It asks the SnapHelper for the
 * snapped view and compares that view's adapter position with currentPosition. notifyMode decides
 * whether this runs on every scroll step or only when scrolling stops. An adapter observer shifts
 * currentPosition when items are inserted at index 0, so pages added at the front are not reported
 * as a page change.
 */
package app.list.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SnapHelper;

public class RecyclerPagerCallback extends RecyclerView.OnScrollListener {
	public SnapHelper snapHelper;
	public PageChangeListener listener;
	/**
	 * Adapter position last reported. It can be -1 when nothing was snapped.
	 */
	public int currentPosition = -1;
	/**
	 * Switch this to NOTIFY_ON_SCROLL to report during a drag or fling, not just when scrolling
	 * settles.
	 */
	public NotifyMode notifyMode = NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE;

	public RecyclerPagerCallback(SnapHelper snapHelper, int position, RecyclerView.Adapter adapter,
								 PageChangeListener listener) {
		this.snapHelper = snapHelper;
		this.listener = listener;
		currentPosition = position;
		// Keeps the tracked position in step with items inserted at the top.
		RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				// Only inserts that start at index 0 shift the position. Example: if
				// currentPosition is 3 and 2 items are inserted at 0, it becomes 5. Inserts at any
				// other index are ignored, even ones before the current page.
				if (positionStart == 0) {
					currentPosition += itemCount;
				}
			}
		};
		adapter.registerAdapterDataObserver(observer);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// Other scroll states, such as dragging or settling, are ignored in idle mode.
		if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
			notifyPosition(recyclerView);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL) {
			notifyPosition(recyclerView);
		}
	}

	public final void notifyPosition(RecyclerView recyclerView) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// Stays -1 when there is no layout manager or findSnapView returns no view.
		int position = -1;
		if (layoutManager != null) {
			View snapView = snapHelper.findSnapView(layoutManager);
			if (snapView != null) {
				position = layoutManager.getPosition(snapView);
			}
		}
		// Nothing is reported when the position has not changed, so repeated idle or scroll events
		// are quiet. A change to -1 is reported like any other change.
		if (currentPosition != position) {
			listener.onPositionChanged(currentPosition, position);
			// The listener gets the old value first, then the field is updated.
			currentPosition = position;
		}
	}

	public enum NotifyMode {
		NOTIFY_ON_SCROLL,
		NOTIFY_ON_SCROLL_STATE_IDLE
	}

	public interface PageChangeListener {
		void onPositionChanged(int oldPosition, int newPosition);
	}
}
