/*
 * Two-argument callback that binds one library cell's thumbnail from the view model and the
 * current item list. It captures the adapter, the cell's view holder and the item's position when
 * created. Each call reads the item at that position and gives the cell's thumbnail view a
 * selection-aware item.
 */
package app.catalog.thumbnail;

import app.catalog.viewmodel.LibraryViewModel;
import app.core.dialogs.Newspaper;
import app.library.sync.MyLibraryItem;
import app.issue.dialog.SelectionItem;

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import java.util.List;

public final class ThumbnailBinder extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<LibraryViewModel, List<? extends MyLibraryItem>, kotlin.Unit> {
    public final DownloadedView.PublicationsAdapter this$0;
    public final DownloadedView.PublicationsAdapter.PublicationViewHolder $itemListener;
    public final int $index;

    public ThumbnailBinder(DownloadedView.PublicationsAdapter publicationsAdapter, DownloadedView.PublicationsAdapter.PublicationViewHolder publicationViewHolder, int index) {
        // Arity 2 matches the two parameters of invoke.
        super(2);
        this.this$0 = publicationsAdapter;
        this.$itemListener = publicationViewHolder;
        this.$index = index;
    }

    /**
     * Delegates to invoke, so both entry points behave the same.
     */
    public kotlin.Unit bind(LibraryViewModel libraryViewModel, List<? extends MyLibraryItem> list) {
        return invoke(libraryViewModel, list);
    }

    @Override
    public kotlin.Unit invoke(LibraryViewModel libraryViewModel, List<? extends MyLibraryItem> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(libraryViewModel, "theModel");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "theItems");
        ThumbnailView thumbnailView = this.$itemListener.thumbnailView;
        // The captured index must still be inside the list and the item there must be a Newspaper,
        // or this throws.
        Newspaper newspaper = (Newspaper) list.get(this.$index);
        io.reactivex.disposables.CompositeDisposable subscription = this.this$0.subscription;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscription, "subscription");
        // The item gets the adapter's disposable container and the view model's base URL,
        // thumbnail size, selection state and loading state.
        thumbnailView.bind(new SelectionItem(newspaper, subscription, libraryViewModel.getBaseUrl(), libraryViewModel.getThumbWidth(), libraryViewModel.getThumbHeight(), libraryViewModel.selectedItemsState, libraryViewModel.loadingState));
        return kotlin.Unit.INSTANCE;
    }
}
