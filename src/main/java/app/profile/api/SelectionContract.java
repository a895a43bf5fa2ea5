package app.profile.api;

import java.util.List;

public interface SelectionContract {
	/**
	 * Mutable holder; items is stored as given and not copied.
	 */
	class Selection {
		public List<String> items;
		public boolean multiple;
		/** Whether the items are shown from the end (right to left). */
		public boolean reversed;

		public Selection(List<String> items, boolean multiple) {
			this.items = items;
			this.multiple = multiple;
		}
	}
}
