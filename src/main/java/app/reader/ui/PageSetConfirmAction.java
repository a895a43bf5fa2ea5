/*
 * Menu action that, when run, dismisses the host's popup and opens its collection dialog for the
 * source page set, using that set's own page numbers. The host is cast to PageSetListener, so a
 * host of another type throws ClassCastException.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.article.actions.PageSetListener;
import app.article.actions.model.PageSet;
import app.feed.menu.MenuAction;
import app.issue.parse.Article;

public class PageSetConfirmAction extends MenuAction {

	public final CreatePageSetContextView view;

	public PageSetConfirmAction(CreatePageSetContextView view, Article article, PageSet source, Set selectedIds) {
		super(null, source, null);
		this.view = view;
	}

	@Override
	public void onAction() {
		PageSet pageSet = source;
		CreatePageSetContextView.PageSetHost host = view.host;
		PageSetListener listener = (PageSetListener)host;
		listener.popup.dismiss();
		listener.popup.showCollectionDialog(null, pageSet.pageNumbers, pageSet);
	}
}
