/*
 * Dismiss listener that clears all highlights on the article text when its dialog closes.
 */
package app.reader.ui;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.view.ArticleText;

public final class TextDismissListener implements DialogInterface.OnDismissListener {
	public final ArticleText articleText;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		articleText.clearHighlights();
	}

	public TextDismissListener(ArticleText articleText) {
		this.articleText = articleText;
	}
}
