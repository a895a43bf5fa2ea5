/*
 * Rx action that refreshes the region index of a library item, if one was given.
 */
package app.account.rpc;

import app.library.sync.MyLibraryItem;

public final class CloseActionAlt implements io.reactivex.functions.Action {
	public final MyLibraryItem target;

	public CloseActionAlt(MyLibraryItem target) {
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
