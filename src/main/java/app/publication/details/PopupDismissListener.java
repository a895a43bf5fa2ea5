/*
 * Handles a menu item action by dismissing the popup the fragment currently holds, then showing
 * the more menu again from the more button.
 */
package app.publication.details;

import android.view.View;
import android.widget.ImageButton;

import app.feed.menu.MenuItem2;
import app.reader.ui.PressPopupWindow;

public final class PopupDismissListener implements MenuItem2.ActionListener {
    public final PublicationDetailsFragment fragment;

    public PopupDismissListener(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onAction(View view, MenuItem2 menuItem2, int i) {
        PressPopupWindow pressPopupWindow = this.fragment.currentItem;
        // If no popup is recorded, the dismiss step is skipped and the menu is still shown.
        if (pressPopupWindow != null) {
            pressPopupWindow.dismiss();
        }
        ImageButton imageButton = this.fragment.moreButton;
        // The more button must exist here; a null button throws NullPointerException.
        kotlin.jvm.internal.Intrinsics.checkNotNull(imageButton);
        PublicationDetailsFragment.showMoreMenu(this.fragment, imageButton);
    }
}
