/*
 * On click, opens a popup that lists the fragment's menu items, anchored to the fragment's more
 * button, and records that popup on the fragment.
 */
package app.publication.details;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import app.feed.menu.MenuAdapter;
import app.reader.ui.PressPopupWindow;

public final class MenuClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final PublicationDetailsFragment fragment;

    public MenuClickListener(ImageButton imageButton, PublicationDetailsFragment publicationDetailsFragment) {
        this.button = imageButton;
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        // The popup and its adapter use the stored button's context, while the anchor is the
        // fragment's more button, which need not be the same view.
        PressPopupWindow create = PressPopupWindow.create(this.button.getContext());
        create.setAdapter(new MenuAdapter(this.button.getContext(), this.fragment.menuItems));
        create.setAnchorView(this.fragment.moreButton);
        create.setDropDownGravity(Gravity.CENTER_VERTICAL);
        create.show();
        // Keeping the popup in currentItem lets other handlers, such as PopupDismissListener,
        // dismiss it later.
        publicationDetailsFragment.currentItem = create;
    }
}
