/*
 * Menu action for the sections popup. It closes the popup holding the item and asks the presenter
 * to jump to the clicked position, which is the same index SectionsObserver used when building the
 * list. No jump happens while the view model has no presenter.
 */
package app.feed.issue;

import android.view.View;

import article.feed.RadioPresenter;
import app.browse.viewmodel.BrowseViewModel;
import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

public final class SectionItemClickListener implements MenuItem2.ActionListener {

    public final SectionsObserver observer;
    public final PressPopupWindow popup;

    public SectionItemClickListener(SectionsObserver sectionsObserver, PressPopupWindow pressPopupWindow) {
        observer = sectionsObserver;
        popup = pressPopupWindow;
    }

    @Override
    public final void onAction(View view, MenuItem2 item, int position) {
        PressPopupWindow window = popup;
        if (window !=null) {
            window.dismiss();
        }
        BrowseViewModel viewModel = observer.fragment.viewModel;
        RadioPresenter presenter = viewModel.presenter;
        if (presenter != null) {
            presenter.jumpToSection(position);
        }
    }

}
