/*
 * Item-click listener that passes each click's parent, view, position and id to the host dialog's
 * onItemChosen, adding the delegate listener as the last argument.
 */
package app.reader.ui;

import android.view.View;
import android.widget.AdapterView;

public final class ForwardingItemClickListener implements AdapterView.OnItemClickListener {
	public final ListDialog host;
	public final AdapterView.OnItemClickListener delegate;

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.host.onItemChosen(parent, view, position, id, this.delegate);
	}

	public ForwardingItemClickListener(ListDialog host, AdapterView.OnItemClickListener delegate) {
		this.host = host;
		this.delegate = delegate;
	}
}
