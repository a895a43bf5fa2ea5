/*
 * SeekBar listener that turns user drags into seek requests on the media controller.
 */
package app.feed.issue;

import android.support.v4.media.session.MediaControllerCompat;
import android.widget.SeekBar;

import app.browse.viewmodel.BrowseViewModel;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioListenFragment fragment ;

    public ProgressSeekListener(RadioListenFragment listener) {
        this.fragment = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progress set by code never reaches the controller.
        if ((fromUser)) {
            RadioListenFragment listener = fragment;
            BrowseViewModel model = RadioListenFragment.requireViewModel(listener);
            MediaControllerCompat.TransportControls controller = model.getController();
            if (controller != null) {
                // seekTo takes milliseconds, so progress is treated as seconds: progress 90 seeks
                // to 90000 ms.
                controller.seekTo(progress * 1000);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar p0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar p0) {
    }

}
