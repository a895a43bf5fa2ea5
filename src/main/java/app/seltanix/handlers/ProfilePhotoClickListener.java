/*
 * Click handler that opens the accounts_pick_photo popup menu, with ProfileMenuItemListener
 * handling the choice.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;
import com.evsanor.stlouis.android.hc.R;

public final class ProfilePhotoClickListener implements View.OnClickListener {
    public final ProfileView $profileView;

    public ProfilePhotoClickListener(ProfileView profileView) {
        this.$profileView = profileView;
    }

    @Override
    public final void onClick(View view) {
        // The popup is anchored to changeCoverButton, not to the clicked view.
        androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(this.$profileView.getContext(), this.$profileView.changeCoverButton);
        popup.getMenuInflater().inflate(R.menu.accounts_pick_photo, popup.getMenu());
        // The listener is set before show, so the first choice is already handled.
        popup.setOnMenuItemClickListener(new ProfileMenuItemListener(this.$profileView));
        popup.show();
    }
}
