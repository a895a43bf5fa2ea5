/*
 * An androidx.lifecycle Observer for a HomeController, with kind choosing the update. Kind 0
 * receives whether several publications exist and switches the app bar between title and logo.
 * When the logo shows, it also resizes the bar to the theme's action bar height plus one pixel.
 * Kind 1 receives a flag for the RSS adapter's pending header and copies it onto the section
 * header at adapter position 2, if that item is one.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

import app.publications.home.HomeController;
import app.hub.flow.HubFlowAdapter;
import app.feed.item.FlowItem;
import app.feed.item2.FeedItem;
import app.feed.model.SectionHeaderItem;

public final class ToolbarStateObserver<T> implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object owner;

    public ToolbarStateObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Boolean newState = (Boolean) obj;
                HubFlowAdapter rssAdapter = ((HomeController) this.owner).rssAdapter;
                if (rssAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(newState, "it");
                    boolean state0 = newState;
                    rssAdapter.setHasPendingHeader(state0);
                    // Position 2 is fixed. With 2 or fewer items, or when that item's source is
                    // not a SectionHeaderItem, only the adapter flag changes.
                    if (rssAdapter.getItemCount() > 2) {
                        FlowItem t = rssAdapter.getItem(2);
                        Intrinsics.checkNotNullExpressionValue(t, "getItemAtPosition(2)");
                        FeedItem feedItem = t.source;
                        // Non-header sources are replaced by null, so the cast below cannot fail.
                        if (!(feedItem instanceof SectionHeaderItem)) {
                            feedItem = null;
                        }
                        SectionHeaderItem sectionHeaderItem = (SectionHeaderItem) feedItem;
                        if (sectionHeaderItem != null) {
                            sectionHeaderItem.placeholderVisible = state0;
                            // notifyItemChanged(2) makes the adapter rebind that row, so the new
                            // placeholderVisible value is drawn.
                            rssAdapter.notifyItemChanged(2);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            throw null;
        }
        View view;
        Boolean haveMultiple = (Boolean) obj;
        com.bluelinelabs.conductor.Controller controller = (HomeController) this.owner;
        Intrinsics.checkNotNullExpressionValue(haveMultiple, "haveMultiplePublications");
        boolean haveMultiplePublications = haveMultiple;
        // With no controller view yet, nothing changes.
        View itemToLink = controller.getView();
        if (itemToLink != null) {
            AppBarLayout appBar = (AppBarLayout) itemToLink.findViewById(R.id.appbar);
            // With several publications, hide the logo, show the title, and leave the bar height
            // untouched.
            if (haveMultiplePublications) {
                view = appBar.findViewById(R.id.toolbar_logo);
                Intrinsics.checkNotNullExpressionValue(view, "appbar.findViewById<View>(R.id.toolbar_logo)");
                view.setVisibility(View.GONE);
                view = appBar.findViewById(R.id.toolbar_title);
                Intrinsics.checkNotNullExpressionValue(view, "appbar.findViewById<View>(R.id.toolbar_title)");
                view.setVisibility(View.VISIBLE);
                return;
            }
            // Otherwise show the logo and hide the title, then set the bar height below.
            view = appBar.findViewById(R.id.toolbar_logo);
            Intrinsics.checkNotNullExpressionValue(view, "appbar.findViewById<View>(R.id.toolbar_logo)");
            view.setVisibility(View.VISIBLE);
            view = appBar.findViewById(R.id.toolbar_title);
            Intrinsics.checkNotNullExpressionValue(view, "appbar.findViewById<View>(R.id.toolbar_title)");
            view.setVisibility(View.GONE);
            Intrinsics.checkNotNullExpressionValue(appBar, "appbar");
            TypedValue tv = new TypedValue();
            Activity activity = controller.getActivity();
            // The height is set only when an Activity, its theme and the attribute are all
            // available; otherwise the layout height stays as it was.
            if (activity != null) {
                Resources.Theme theme = activity.getTheme();
                // 16843499 is android.R.attr.actionBarSize
                if (theme != null && theme.resolveAttribute(16843499, tv, true)) {
                    Resources resources = controller.getResources();
                    DisplayMetrics metrics = resources != null ? resources.getDisplayMetrics() : null;
                    // complexToDimensionPixelSize turns the resolved dimension into pixels using
                    // metrics. For example, 56dp at density 2.0 gives 112, so the bar height
                    // becomes 113.
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, metrics);
                    appBar.getLayoutParams().height = actionBarHeight + 1;
                }
            }
        }
    }
}
