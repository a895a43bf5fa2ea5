package app.list.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import k1.y.b.h0;

/**
 * Reports the snapped position to the listener, either on every scroll or only when scrolling goes
 * idle.
 */
public class RecyclerPagerCallback extends RecyclerView.r {
	public h0 snapHelper;
	public PageChangeListener listener;
	public int currentPosition = -1;
	public NotifyMode notifyMode = NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE;

	public RecyclerPagerCallback(h0 snapHelper, int position, RecyclerView.e adapter,
								 PageChangeListener listener) {
		this.snapHelper = snapHelper;
		this.listener = listener;
		currentPosition = position;
		// Keeps the tracked position in step with items inserted at the top.
		RecyclerView.g observer = new RecyclerView.g() {
			@Override
			public void d(int positionStart, int itemCount) {
				// Only insertions at position 0 shift the tracked position; e.g. position 3 with 2
				// items inserted becomes 5.
				if (positionStart == 0) {
					currentPosition += itemCount;
				}
			}
		};
		adapter.a_4.registerObserver(observer);
	}

	@Override
	public void a(RecyclerView recyclerView, int newState) {
		// In idle mode the listener fires once a scroll settles, not for each step.
		if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
			notifyPosition(recyclerView);
		}
	}

	@Override
	public void b(RecyclerView recyclerView, int dx, int dy) {
		if (notifyMode == NotifyMode.NOTIFY_ON_SCROLL) {
			notifyPosition(recyclerView);
		}
	}

	public final void notifyPosition(RecyclerView recyclerView) {
		RecyclerView.m layoutManager = recyclerView.getLayoutManager();
		// Stays -1 when there is no layout manager or d returns no view.
		int position = -1;
		if (layoutManager != null) {
			View snapView = snapHelper.d(layoutManager);
			if (snapView != null) {
				position = layoutManager.T(snapView);
			}
		}
		// Reports only real changes, including a change to -1; the old value is passed before
		// being replaced.
		if (currentPosition != position) {
			listener.onPositionChanged(currentPosition, position);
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
