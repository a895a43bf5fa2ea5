/*
 * PopupFilter variant that holds just a NewspaperFilter and throws on a null filter or anchor
 * view.
 */
package app.ui.filter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

public final class PlainFilter extends PopupFilter {
    public final NewspaperFilter filter;

    public PlainFilter(NewspaperFilter filter, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.filter = filter;
    }
}
