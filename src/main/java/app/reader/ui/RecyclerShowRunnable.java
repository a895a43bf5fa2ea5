/*
 * Runnable that makes the recycler visible when it is set to hide when empty and is currently not
 * visible. It then reapplies the recycler's stored height.
 */
package app.reader.ui;

import android.view.View;

import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

public class RecyclerShowRunnable implements Runnable {

	public final ListLayoutRecyclerView recyclerView;

	public RecyclerShowRunnable(ListLayoutRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	@Override
	public void run() {
		if (recyclerView.hideWhenEmpty && recyclerView.getVisibility() != View.VISIBLE) {
			recyclerView.setVisibility(View.VISIBLE);
		}
		int height = recyclerView.height;
		// A stored height of zero or less is not applied.
		if (height > 0) {
			recyclerView.setHeight(height);
		}
	}
}
