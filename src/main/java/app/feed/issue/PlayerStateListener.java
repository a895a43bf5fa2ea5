/*
 * Order result callback. On a true result it marks the fragment's view model as loading and starts
 * playback if it is not already playing. A false result changes nothing.
 */
package app.feed.issue;

import app.browse.viewmodel.BrowseViewModel;
import app.core.dialogs.OrderHelper;

public final class PlayerStateListener implements OrderHelper.ResultCallback {

    public final RadioListenFragment fragment ;

    public PlayerStateListener(RadioListenFragment listener) {
        this.fragment = listener;
    }

    @Override
    public final void onResult(boolean result) {
        if(result) {
            RadioListenFragment r = fragment;
            BrowseViewModel v = RadioListenFragment.requireViewModel(r);
            v.isLoading = true;
            if (!(v.isPlaying)) {
                v.togglePlayback();
            }
        }
    }

}
