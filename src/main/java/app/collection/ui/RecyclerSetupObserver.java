/*
 * Builds the collection screen's list once a profile id arrives. Every non-null state updates the
 * loading status. A Success carrying the profile id creates the data source and adapter once, then
 * re-applies decoration, toolbar scroll listener, grid layout manager and adapter to the
 * RecyclerView. This makes repeated Success states replace earlier setup instead of stacking it.
 */
package app.collection.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.share.LibraryHelper;
import app.collections.feed.CollectionModel;
import app.collections.ui.ArticleListAdapter;
import app.common.JsonUtils;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.feed.BookmarksProvider;
import app.feed.DataProvider;
import app.feed.ForcedLanguageFilter;
import app.feed.decor.FeedEdgeDecoration;
import app.opinion.ui.PreviewSizer;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerSetupObserver implements Observer {
    public final CollectionViewController fragment;
    /**
     * Holds the listener added on the previous Success so that it can be removed before a new one
     * is attached.
     */
    private RecyclerView.OnScrollListener toolbarScrollListener;

    public RecyclerSetupObserver(CollectionViewController collectionViewController) {
        this.fragment = collectionViewController;
    }

    @Override
    public void onChanged(Object o) {
        ViewState viewState = (ViewState) o;
        if (viewState != null) {
            View view = this.fragment.getView();
            // Without a view, for example after it is destroyed, the state is ignored.
            if (view != null) {
                Intrinsics.checkNotNullExpressionValue(view, "view ?: return");
                JsonUtils.updateLoadingStatus(viewState, this.fragment.loadingStatusView, null, null);
                if (viewState instanceof ViewState.Success) {
                    String profileId = (String) ((ViewState.Success) viewState).value();
                    RecyclerView recyclerView = this.fragment.recyclerView;
                    if (recyclerView != null) {
                        Context context = view.getContext();
                        // The data provider and adapter are created only on the first Success.
                        // Later Success states reuse them even if the profile id differs.
                        if (this.fragment.adapter == null) {
                            ServiceLocator serviceLocator = ServiceLocator.AppContext;
                            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                            Service h = serviceLocator.getServiceManager().getCurrentService();
                            CollectionModel model = this.fragment.model;
                            // The model must be set before the first Success, otherwise this
                            // throws UninitializedPropertyAccessException.
                            if (model == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("model");
                                throw null;
                            }
                            Collection collection = model.getCollection();
                            // The provider is stored on the fragment before the adapter reads it
                            // back from there.
                            DataProvider section = this.fragment.section = new BookmarksProvider(h, profileId, collection, true, false, 16);
                            Intrinsics.checkNotNullExpressionValue(context, "context");
                            ForcedLanguageFilter languageFilter = new ForcedLanguageFilter(context);
                            // Every item the provider handles passes through the language filter.
                            section.itemHandlers.add(languageFilter);
                            boolean useNewLayout = this.fragment.useNewLayout;
                            Intrinsics.checkNotNullExpressionValue(context, "context");
                            DataProvider section2 = this.fragment.section;
                            this.fragment.adapter = new CollectionViewController.CollectionAdapter(useNewLayout, context, this.fragment, section2);
                        }
                        TypedValue typedValue = new TypedValue();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        context.getResources().getValue(R.integer.rss_column_count, typedValue, true);
                        // Only the decoration depends on the layout flag. With the old layout and
                        // a resource value of 3, the decoration gets 1 column, while the grid
                        // below still gets 3 spans and relies on the span size lookup.
                        int columnCount = this.fragment.useNewLayout ? typedValue.data : 1;
                        // Clearing first keeps exactly one edge decoration after repeated Success
                        // states.
                        LibraryHelper.removeAllDecoration(recyclerView);
                        recyclerView.addItemDecoration(new FeedEdgeDecoration(columnCount, 0));
                        Toolbar toolbar = this.fragment.toolbar;
                        // Throws if the toolbar is missing.
                        Intrinsics.checkNotNull(toolbar);
                        // Removing the previous listener keeps a single toolbar scroll listener on
                        // the list.
                        if (this.toolbarScrollListener != null) {
                            recyclerView.removeOnScrollListener(this.toolbarScrollListener);
                        }
                        this.toolbarScrollListener = new CollectionViewController.ToolbarScrollListener(toolbar);
                        recyclerView.addOnScrollListener(this.toolbarScrollListener);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, typedValue.data);
                        CollectionViewController.CollectionAdapter collectionAdapter = this.fragment.adapter;
                        if (collectionAdapter != null) {
                            // The adapter's lookup decides how many of the grid's spans each row
                            // takes, based on the layout flag.
                            gridLayoutManager.setSpanSizeLookup(collectionAdapter.createSpanSizeLookup(this.fragment.useNewLayout, typedValue.data));
                        }
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setAdapter(this.fragment.adapter);
                        ArticleListAdapter articleListAdapter = this.fragment.adapter;
                        if (articleListAdapter != null) {
                            Context context2 = view.getContext();
                            articleListAdapter.displayConfig = new PreviewSizer(context2, 0, 0);
                        }
                    }
                }
            }
        }
    }
}
