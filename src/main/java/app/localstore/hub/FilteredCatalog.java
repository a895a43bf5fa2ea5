/*
 * A PublicationAdapter subclass that forwards all five constructor arguments to the superclass and
 * adds one public flag. Its null checks on baseUrl, pageSize, subscription and mode run only after
 * super() returns, so the superclass receives the arguments before they are checked here.
 */
package app.localstore.hub;

import android.graphics.Point;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public class FilteredCatalog extends PublicationAdapter {
    /** Whether the row's publications show issue dates (PublicationsFeaturedView sets it from its row). */
    public boolean haveIssues;

    public FilteredCatalog(String baseUrl, Point pageSize, boolean enabled, io.reactivex.disposables.CompositeDisposable subscription, NewspaperFilter.Mode mode) {
        super(baseUrl, pageSize, enabled, subscription, mode);
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(pageSize, "pageSize");
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(mode, "mode");
    }
}
