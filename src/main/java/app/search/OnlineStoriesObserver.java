/*
 * Reacts to ViewState updates for an online stories list. The first non-empty Success string is
 * passed to a new BookmarksProvider feed, and a CollectionPreviewAdapter with a latest-news title,
 * an edge decoration and a grid layout are then installed on the wrapped OnlineStoriesView. Once
 * the view has an adapter, later successes change nothing, so this setup runs at most once per
 * view. A Failure shows a short network-error toast, while an empty Success string or any other
 * state does nothing.
 */
package app.search;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.BookmarksProvider;
import app.opinion.ui.PreviewSizer;
import app.core.dialogs.ViewState;
import app.di.ServiceLocator;
import app.feed.decor.FeedEdgeDecoration;
import app.features.NewsApi;
import app.localstore.hub.CollectionPreviewAdapter;
import app.utils.JsonUtils;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView;
import com.evsanor.pressreader.android.reading.seltanix.model.Collection;
import com.evsanor.stlouis.android.hc.R;

public final class OnlineStoriesObserver<T> implements androidx.lifecycle.Observer {
    public final OnlineStoriesView view;

    public OnlineStoriesObserver(OnlineStoriesView onlineStoriesView) {
        this.view = onlineStoriesView;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        ViewState viewState = (ViewState) obj;
        if (viewState instanceof ViewState.Success) {
            ViewState.Success success = (ViewState.Success) viewState;
            // An empty string skips setup and falls through to the Failure check. That check fails
            // too, so nothing happens.
            if (((CharSequence) success.value()).length() > 0) {
                // Guards against rebuilding once an adapter is attached. Without this guard, every
                // emission would add another item decoration and replace the layout manager.
                if (this.view.getAdapter() == null) {
                    String str = (String) success.value();
                    OnlineStoriesView onlineStoriesView = this.view;
                    ServiceLocator serviceLocator = ServiceLocator.instance;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                    Service service = serviceLocator.getServiceManager().getService();
                    Collection collection = this.view.collection;
                    // The feed is stored on the view and then read back from that field when the
                    // adapter is built below.
                    onlineStoriesView.feed = new BookmarksProvider(service, str, collection, true, false, 16);
                    OnlineStoriesView onlineStoriesView2 = this.view;
                    BookmarksProvider feed = onlineStoriesView2.feed;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(feed);
                    Context context = this.view.getContext();
                    PreviewSizer previewSizer = new PreviewSizer(context, 0, 0);
                    Context context2 = this.view.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "context");
                    String string = context2.getResources().getString(R.string.latest_news);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.resources.getString(R.string.latest_news)");
                    // The adapter receives the feed, the sizer, the view itself and the localized
                    // latest-news title.
                    onlineStoriesView2.adapter = new CollectionPreviewAdapter(feed, previewSizer, this.view, string);
                    boolean isLargeScreen = NewsApi.isLargeScreen();
                    TypedValue value = new TypedValue();
                    Context context3 = this.view.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "context");
                    // Resolves the integer resource into a TypedValue, so value.data holds the
                    // configured column count.
                    context3.getResources().getValue(R.integer.rss_column_count, value, true);
                    // Only large screens use the resource count for the decoration; other screens
                    // use 1. Example: a resource of 3 gives 3 on a large screen and 1 otherwise.
                    int columnCount = isLargeScreen ? value.data : 1;
                    RecyclerView recyclerView = this.view;
                    CollectionPreviewAdapter collectionPreviewAdapter = this.view.adapter;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(collectionPreviewAdapter);
                    // The decoration gets the column count chosen above and the adapter's header
                    // count.
                    recyclerView.addItemDecoration(new FeedEdgeDecoration(columnCount, collectionPreviewAdapter.headerCount));
                    Context context4 = this.view.getContext();
                    // The grid itself always gets value.data spans, whatever the screen size.
                    // isLargeScreen goes to the span size lookup instead, together with the
                    // adapter.
                    int columns = value.data;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context4, columns);
                    CollectionPreviewAdapter collectionPreviewAdapter2 = this.view.adapter;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(collectionPreviewAdapter2);
                    gridLayoutManager.setSpanSizeLookup(JsonUtils.createSpanSizeLookup(isLargeScreen, collectionPreviewAdapter2, value.data));
                    this.view.setLayoutManager(gridLayoutManager);
                    OnlineStoriesView onlineStoriesView3 = this.view;
                    onlineStoriesView3.setAdapter(onlineStoriesView3.adapter);
                }
                return;
            }
        }
        if (viewState instanceof ViewState.Failure) {
            // Each Failure emission shows its own toast, whether or not an adapter is already
            // attached.
            Toast.makeText(this.view.getContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
