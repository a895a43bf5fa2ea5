/*
 * Hash set of integers seeded at construction with the given view's current mode value.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

public class ModeSet extends HashSet<Integer> {
	public final CreatePageSetContextView view;

	public ModeSet(CreatePageSetContextView view) {
		this.view = view;
		add(view.mode);
	}
}
