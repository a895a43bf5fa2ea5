/*
 * Menu action that, when run, dismisses the host's popup and opens its collection dialog with the
 * selected ids given at construction. The page set is read from the view at run time, not from the
 * source passed in.
 */
package app.reader.ui;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.article.actions.PageSetListener;
import app.article.actions.model.PageSet;
import app.feed.menu.MenuAction;
import app.issue.parse.Article;

public class PageSetSelectAction extends MenuAction {

	public final CreatePageSetContextView view;

	public PageSetSelectAction(CreatePageSetContextView view, Article article, PageSet source, Set selectedIds) {
		super(null, source, selectedIds);
		this.view = view;
	}

	@Override
	public void onAction() {
		CreatePageSetContextView view = this.view;
		CreatePageSetContextView.PageSetHost host = view.host;
		PageSet pageSet = view.pageSet;
		Set<Integer> pageNumbers = selectedIds;
		// A host that is not a PageSetListener makes this cast throw ClassCastException.
		PageSetListener listener = (PageSetListener)host;
		listener.popup.dismiss();
		listener.popup.showCollectionDialog(null, pageNumbers, pageSet);
	}
}
