/*
 * Consumer that ignores the received string and has the profile view refresh its cover through
 * onCoverUpdated, once per emitted value.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;

public final class ProfileRefreshConsumer implements io.reactivex.functions.Consumer<String> {
    public final ProfileView $profileView;

    public ProfileRefreshConsumer(ProfileView profileView) {
        this.$profileView = profileView;
    }

    @Override
    public final void accept(String str) {
        this.$profileView.onCoverUpdated();
    }
}
