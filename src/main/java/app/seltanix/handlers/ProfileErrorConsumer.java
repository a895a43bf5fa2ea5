/*
 * Error handler for profile work: it first turns off the profile view's progress indicator, then
 * prints the stack trace, and rethrows nothing.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.ProfileView;

public final class ProfileErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final ProfileView $profileView;

    public ProfileErrorConsumer(ProfileView profileView) {
        this.$profileView = profileView;
    }

    @Override
    public final void accept(Throwable th) {
        this.$profileView.showProgress(false);
        th.printStackTrace();
    }
}
