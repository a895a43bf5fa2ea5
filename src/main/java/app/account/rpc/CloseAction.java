/*
 * Rx action that refreshes the region index of a library item, if one was given.
 */
package app.account.rpc;

import app.library.sync.MyLibraryItem;

public final class CloseAction implements io.reactivex.functions.Action {
	public final MyLibraryItem target;

	public CloseAction(MyLibraryItem target) {
		this.target = target;
	}

	@Override
	public final void run() {
		MyLibraryItem target = this.target;
		// A null item makes the action a no-op.
		if (target != null) {
			target.regionIndex.refresh();
		}
	}
}
