package app.reader.ui;

import android.view.View;
import android.widget.AdapterView;

import app.issue.text.ClipboardUtils;
import com.evsanor.pressreader.android.view.ArticleText;

public final class TextMenuItemClickListener implements AdapterView.OnItemClickListener {
	public final ArticleMenuItemClickListener handler;

	public TextMenuItemClickListener(ArticleMenuItemClickListener handler) {
		this.handler = handler;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ArticleMenuItemClickListener handler = this.handler;
		// Position 0 is copy and 1 is share, matching the order of the menu labels; any other
		// position falls through and does nothing here.
		switch (position) {
			case 0:
				// The popup is dismissed before copying, so the copy always closes the menu.
				handler.dialog.dismiss();
				ClipboardUtils.copy(ArticleText.getSelectedText(handler.articleText));
				break;
			case 1:
				handler.openShareDialog();
				break;
		}
	}
}
