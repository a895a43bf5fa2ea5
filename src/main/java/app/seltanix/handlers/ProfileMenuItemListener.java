/*
 * Routes the photo picker popup's choices to the profile view's callback: menu_photo calls
 * onPhotoRequested and menu_gallery calls onGalleryRequested.
 */
package app.seltanix.handlers;

import android.view.MenuItem;

import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;
import com.evsanor.stlouis.android.hc.R;

public final class ProfileMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final ProfileView $profileView;

    public ProfileMenuItemListener(ProfileView profileView) {
        this.$profileView = profileView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_photo) {
            this.$profileView.callback.onPhotoRequested();
        } else if (menuItem.getItemId() == R.id.menu_gallery) {
            this.$profileView.callback.onGalleryRequested();
        }
        // True is returned for every item, including unknown ids that trigger nothing, so the
        // click is always reported as handled.
        return true;
    }
}
