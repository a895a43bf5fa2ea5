/*
 * Catalog item that binds a newspaper to the shared item base with the filter mode fixed to All,
 * and whose issue opening does nothing.
 */
package app.catalog.filter;

import android.content.Context;

import app.core.dialogs.Newspaper;
import app.issue.dialog.NewspaperItem;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class AllFilterCatalog extends NewspaperItem {
    public AllFilterCatalog(Newspaper newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int width, int height) {
        // Only the mode is fixed here; the thumbnail width and height pass through unchanged.
        super(newspaper, subscription, baseUrl, width, height, NewspaperFilter.Mode.All);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newspaper, "newspaper");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscription, "subscription");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
    }

    // Items of this catalog are not opened
    @Override
    public void openIssue(Context context, boolean forceOpen) {
        // Throws if context is null; otherwise returns without doing anything, whatever forceOpen
        // is.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    }
}
