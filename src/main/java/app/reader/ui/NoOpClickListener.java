/*
 * Single shared click listener whose handler ignores every click.
 */
package app.reader.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
	public static final NoOpClickListener INSTANCE = new NoOpClickListener();

	@Override
	public final void onClick(View view) {

	}
}
