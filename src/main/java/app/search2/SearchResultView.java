/*
 * Search result row: the constructor inflates the search_publication layout into this view and
 * keeps its title and description text views so callers can fill them in. The layout's image view
 * is looked up as well but not kept.
 */
package app.search2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

public class SearchResultView extends RelativeLayout {
	public final TextView title;
	public final TextView description;

	public SearchResultView(Context context, AttributeSet attrs) {
		super(context, null);

		LayoutInflater.from(context).inflate(R.layout.search_publication, this);
		title = (TextView) findViewById(com.facebook.core.R.id.title);
		description = (TextView) findViewById(R.id.description);
		ImageView image = (ImageView) findViewById(com.facebook.login.R.id.image);
	}
}
