/*
 * Long-click listener for article text. It highlights the pressed view and opens a list dialog
 * anchored to it, offering copy, select all and, unless sharing is disabled in the configuration,
 * share. Item clicks pass through ForwardingItemClickListener to the dialog together with an
 * ArticleMenuItemClickListener. Dismissing the dialog clears the highlight again.
 */
package app.reader.ui;

import android.view.View;
import android.widget.TextView;

import app.di.ServiceLocator;
import com.evsanor.pressreader.android.view.ArticleText;
import com.evsanor.stlouis.android.hc.R;

public final class TextLongClickListener implements View.OnLongClickListener {
	public final ArticleText articleText;
	public final TextView anchor;

	@Override
	public final boolean onLongClick(View view) {
		ArticleText articleText = this.articleText;
		TextView anchor = this.anchor;
		// Clearing first leaves only the pressed view highlighted.
		articleText.clearHighlights();
		articleText.highlight(anchor);
		String[] allItems = {articleText.getString(R.string.menu_copy), articleText.getString(R.string.select_all), articleText.getString(R.string.btn_share)};
		// Without sharing only copy and select all are offered
		String[] items = ServiceLocator.getInstance().getConfiguration().article.shareDisabled
				? new String[]{articleText.getString(R.string.menu_copy), articleText.getString(R.string.select_all)}
				: allItems;
		ListDialogItemClickListener dialog = new ListDialogItemClickListener(articleText, anchor.getContext(), items);
		ArticleMenuItemClickListener listener = new ArticleMenuItemClickListener(articleText, dialog);
		dialog.listView.setOnItemClickListener(new ForwardingItemClickListener(dialog, listener));
		dialog.setOnDismissListener(new TextDismissListener(articleText));
		dialog.showAnchoredTo(anchor);
		// Returning false reports the long click as not consumed.
		return false;
	}

	public TextLongClickListener(ArticleText articleText, TextView anchor) {
		this.articleText = articleText;
		this.anchor = anchor;
	}
}
