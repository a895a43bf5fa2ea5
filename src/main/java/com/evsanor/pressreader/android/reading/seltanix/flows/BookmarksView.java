/*
 * Shows a flow list in Bookmarks mode whose adapter is fed by a BookmarksProvider. The constructor
 * sets up the toolbar: an optional home icon, a centered spinner, no search or menu, and a visible
 * toolbar_toc button. showCollections picks the collection to show, builds the adapter and wires
 * the home icon and toolbar_toc button. switchCollection later replaces that adapter, and the home
 * icon switches back to the collection showCollections picked. Profile-updated events are handled
 * on the main thread by a BookmarkRemoveConsumer held in the inherited disposables.
 */
package com.evsanor.pressreader.android.reading.seltanix.flows;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.events.EventBus;
import app.reading.webbridge.ArticleHtmlController.ViewMode;
import app.seltanix.handlers.BookmarkRemoveConsumer;
import app.seltanix.handlers.BookmarksDialogClickListener;
import app.seltanix.handlers.FlowBlockListener;
import app.feed.BookmarksProvider;
import app.opinion.ui.PreviewSizer;
import app.collections.ui.ArticleListAdapter;
import app.core.events.ProfileUpdatedEvent;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;

public class BookmarksView extends FlowBlockListView {
    public final View tocButton;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Same as the five-argument form with the home icon hidden.
     */
    public BookmarksView(NativeSmartFlow seltaNix, FlowBlockListener callback, pdf.scope.ArticleScope articleScope, PreviewSizer sizer) {
        this(seltaNix, callback, articleScope, sizer, false);
    }

    public BookmarksView(NativeSmartFlow seltaNix, FlowBlockListener callback, pdf.scope.ArticleScope articleScope, PreviewSizer sizer, boolean needHomeIcon) {
        super(seltaNix, ViewMode.Bookmarks, callback, articleScope, sizer);

        if (needHomeIcon) {
            homeIcon.setVisibility(View.VISIBLE);
        } else {
            homeIcon.setVisibility(View.GONE);
        }

        String title = homeIcon.getResources().getString(R.string.bookmarks);
        setTitle(title);

        // The cast needs the spinner's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(layoutParams);

        // Margins are reset only when the list exists and its layout params carry margins.
        if (recyclerView != null && (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            mlp.setMargins(0, 0, 0, 0);
            recyclerView.requestLayout();
        }

        searchView.setVisibility(View.GONE);
        menuIcon.setVisibility(View.GONE);

        View icons = toolbar.findViewById(R.id.iconsWithSearch);
        // DEFAULT_INDEX is 0 here and is used as the right padding.
        icons.setPadding(icons.getPaddingLeft(), icons.getPaddingTop(), DEFAULT_INDEX, icons.getPaddingBottom());

        tocButton = toolbar.findViewById(R.id.toolbar_toc);
        tocButton.setVisibility(View.VISIBLE);

        disposables.add(
                EventBus.observe(ProfileUpdatedEvent.class)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new BookmarkRemoveConsumer(BookmarksView.this)));
    }

    /**
     * With c null, the first collection whose collectionId is "all" wins, else the first in the
     * list. So [news, all, sport] gives all and [news, sport] gives news. An empty list gives
     * null, which leaves the title unchanged and passes null to BookmarksProvider.
     */
    public void showCollections(final Service service, final String username, List<Collection> csList, Collection c) {
        Collection currentCollection = c;
        if (currentCollection == null) {
            // Prefer the "all" collection, otherwise fall back to the first one
            for (Collection collection : csList) {
                if (currentCollection == null) {
                    currentCollection = collection;
                }

                // collectionId is compared with equals on the item, so no collection in the list
                // may have a null id.
                if (collection.collectionId.equals("all")) {
                    currentCollection = collection;
                    break;
                }
            }
        }

        if (currentCollection != null) {
            setTitle(currentCollection.name);
        }

        final Collection current = currentCollection;
        // The listener captures the collection chosen in this call. If none was chosen, a click
        // does nothing.
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current != null) {
                    switchCollection(service, username, current);
                }
            }
        });

        // Built with the same arguments as in switchCollection, so both paths show a collection
        // the same way.
        this.adapter = new ArticleListAdapter(new BookmarksProvider(service, username, currentCollection, false, false, 24), this.callback, this.factory, this.host, this.mode, true, null);
        this.recyclerView.setAdapter(this.adapter);

        tocButton.setOnClickListener(new BookmarksDialogClickListener(this, service, username));
    }

    public final void switchCollection(final Service service, final String username, Collection collection) {
        this.adapter = new ArticleListAdapter(new BookmarksProvider(service, username, collection, false, false, 24), this.callback, this.factory, this.host, this.mode, true, null);
        this.recyclerView.setAdapter(adapter);
        setTitle(collection.name);
        // The home icon is hidden on the "all" collection and shown on any other, overriding the
        // constructor's needHomeIcon choice.
        homeIcon.setVisibility(collection.collectionId.equals("all") ? View.GONE : View.VISIBLE);
    }

}
