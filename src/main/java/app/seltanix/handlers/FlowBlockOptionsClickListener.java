/*
 * Builds and shows the options popup anchored to a flow view's menu icon. Each tap first dismisses
 * any popup still showing. It then builds a menu of a listen entry and a font size entry, and
 * creates a fresh popup. The popup is stored on the view's dialog field so the next tap can find
 * and close it.
 */
package app.seltanix.handlers;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.Objects;

import app.article.actions.ArticleSectionRegistry;
import app.di.ServiceLocator;
import app.feed.menu.MenuAdapter;
import app.feed.menu.MenuItem2;
import app.features.NewsApi;
import app.reader.ui.PressPopupWindow;

public final class FlowBlockOptionsClickListener implements View.OnClickListener {
    public final FlowBlockListView listView;

    public FlowBlockOptionsClickListener(FlowBlockListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        FlowBlockListView flowView = this.listView;

        // The dialog field is overwritten below, so closing the old popup first keeps it from
        // staying on screen with no reference left to it here.
        if (flowView.dialog != null && flowView.dialog.isShowing()) {
            flowView.dialog.dismiss();
        }

        Context context = ServiceLocator.getInstance().context;
        Resources resources = context.getResources();
        ArrayList<MenuItem2> items = new ArrayList<>();

        MenuItem2 menuItem2 = new MenuItem2(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null, new PublicationsMenuFragment(flowView));
        // Listening is disabled for limited users, yet it is marked activated when radio is
        // enabled or the user is limited.
        menuItem2.enabled = !ServiceLocator.getInstance().getUserSettings().isLimited();
        menuItem2.activated = ServiceLocator.getInstance().getUserSettings().isRadioEnabled() || ServiceLocator.getInstance().getUserSettings().isLimited();
        // The listen entry is added only when translation is enabled, while the font size entry is
        // always added, so the menu holds one or two items.
        if (flowView.isTranslationEnabled()) {
            items.add(menuItem2);
        }
        items.add(new MenuItem2(0, R.drawable.am_font, resources.getString(R.string.btn_font_size), null, new ShowDialogClickListener(flowView)));
        if (flowView instanceof HomeFeedView) {
            ArticleSectionRegistry registry = ArticleSectionRegistry.INSTANCE;
            // For the home feed, only the section registry's controller is checked to be non-null;
            // a null controller throws here before any popup is built.
            Objects.requireNonNull(ArticleSectionRegistry.controller);
        }

        flowView.dialog = PressPopupWindow.create(flowView.getContext());
        MenuAdapter adapter = new MenuAdapter(flowView.getContext(), items);
        // The popup is 240 dp wide, converted to pixels, and drops down aligned to the right of
        // the anchor.
        flowView.dialog.setContentWidth(NewsApi.dpToPx(240));
        flowView.dialog.setDropDownGravity(Gravity.RIGHT);
        flowView.dialog.setAdapter(adapter);
        flowView.dialog.setAnchorView(flowView.menuIcon);
        flowView.dialog.show();
    }
}
