/*
 * Builds and shows a popup table of contents whenever the section list changes. Each section
 * becomes a menu item with its name, an article count from the presenter, and a selected flag when
 * its index equals the presenter's current section index. The popup is anchored on the toolbar TOC
 * view. Every item gets a SectionItemClickListener that closes this same popup and jumps to its
 * section.
 */
package app.feed.issue;

import android.content.Context;
import android.view.View;

import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import article.feed.RadioPresenter;
import app.feed.menu.MenuAdapter;
import app.feed.menu.MenuItem2;
import app.feed.model2.Section2;
import app.reader.ui.PressPopupWindow;

public final class SectionsObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment;

    public SectionsObserver(RadioListenFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public void onChanged(Object t) {
        List<Section2> sections = (List<Section2>) t;
        Context fragmentContext = null;
        View frameView = fragment.getView();
        fragmentContext = (frameView!=null) ? frameView.getContext() : null;
        PressPopupWindow popup = PressPopupWindow.create(fragmentContext);
        ArrayList<MenuItem2> menuItems = new ArrayList<>(sections.size());
        RadioPresenter presenter = null;
        // listIndex follows the loop order, so item i maps to section i both for the article
        // lookup and for the jump on click.
        int listIndex = 0;
        for (Section2 section : sections) {
            List articles = null;
            StringBuilder counterBuilder = new StringBuilder();
            counterBuilder.append("");
            presenter = RadioListenFragment.requireViewModel(fragment).presenter;
            if (presenter != null) {
                articles = presenter.getSectionArticles(listIndex);
            }

            // The count text is built by appending the size to an empty builder, so 12 articles
            // give "12". With no presenter, a null Integer is appended, which StringBuilder writes
            // as "null".
            MenuItem2 item = new MenuItem2(0,0,section.name,counterBuilder.append((articles != null) ? articles.size() : null).toString(),
                    (presenter = RadioListenFragment.requireViewModel(fragment).presenter)!=null && (presenter.getSectionIndex() == listIndex),
                    new SectionItemClickListener(this,popup));
            menuItems.add(item);

            listIndex++;
        }

        View rootView = fragment.getView();
        View listView = (rootView !=null) ? rootView.findViewById(R.id.radio_toolbar_toc) : null;
        popup.setAnchorView(listView);

        View contentView = fragment.getView();
        MenuAdapter menuAdapter = new MenuAdapter((contentView!=null) ? contentView.getContext() : null,menuItems);
        menuAdapter.itemLayout = R.layout.menu_list_item_light_noicon;
        menuAdapter.headerLayout = R.layout.menu_list_item_header_light;

        popup.setAdapter(menuAdapter);
        popup.show();
    }
}
