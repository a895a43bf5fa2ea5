/*
 * Click handler that looks up the main router from the profile view's context. If a router is
 * found, it asks the ServiceLocator's navigator to open the service library on it.
 */
package app.seltanix.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;

import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;

public class ProfileAccountClickListener implements View.OnClickListener {
    public final ProfileView $profileView;

    public ProfileAccountClickListener(ProfileView profileView) {
        this.$profileView = profileView;
    }

    @Override
    public void onClick(View view) {
        com.bluelinelabs.conductor.Router router = BaseNavigator.findMainRouter(this.$profileView.getContext());
        // Without a router the click is silently ignored.
        if (router != null) {
            ServiceLocator.getInstance().getNavigator().openServiceLibrary(router);
        }
    }
}
