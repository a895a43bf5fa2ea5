/*
 * PopupFilter variant that holds regions info and the anchor view. Construction fails on a null
 * filter, regions info or anchor, and the class has no behaviour of its own.
 */
package app.ui.filter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

public final class RegionFilter extends PopupFilter {
    public final View anchor;
    public final RegionsInfo regions;

    public RegionFilter(NewspaperFilter filter, RegionsInfo regionsInfo, View anchor) {
        super();
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(regionsInfo, "regionsInfo");
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        this.regions = regionsInfo;
        this.anchor = anchor;
    }
}
