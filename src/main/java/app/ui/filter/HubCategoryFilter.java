/*
 * PopupFilter variant that carries a NewspaperFilter, a list of hub categories and the anchor
 * view. Construction throws on any null argument, the list is stored by reference, and the class
 * adds no behaviour of its own.
 */
package app.ui.filter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class HubCategoryFilter extends PopupFilter {
    public final View anchor;
    public final List<HubItem.Category> categories;
    public final NewspaperFilter filter;

    public HubCategoryFilter(NewspaperFilter filter, List<HubItem.Category> categories, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.filter = filter;
        this.categories = categories;
        this.anchor = anchor;
    }
}
