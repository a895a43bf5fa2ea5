/*
 * Each click acts by the kind fixed at construction. The view model and its transport controls are
 * looked up fresh on every click, so a listener never holds stale ones. Kinds 0 to 2 act on the
 * fragment or the view model, kind 7 changes the speed, and every other kind acts through the
 * controls.
 */
package app.feed.issue;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import app.browse.viewmodel.BrowseViewModel;
import app.di.ServiceLocator;
import article.feed.RadioPresenter;

/**
 * The radio screen's buttons: 0 closes it, 1 shows the sections, 2 plays or pauses, 3 and 4 go to
 * the next and previous article, 5 and 6 skip forward and back, 7 steps the speed through 50, 100,
 * 150 and 200 percent.
 */
public final class CancelListener implements View.OnClickListener {
    public final int kind;
    public final RadioListenFragment fragment;

    public CancelListener(int kind, RadioListenFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BrowseViewModel viewModel = RadioListenFragment.requireViewModel(fragment);
        MediaControllerCompat.TransportControls controls = viewModel.getController();
        switch (kind) {
            case 0:
                fragment.finish();
                break;
            case 1:
                RadioPresenter presenter = viewModel.presenter;
                if (presenter != null && presenter.getSections() != null) {
                    // A fresh SectionsObserver gets the presenter's sections as though they had
                    // just changed. Nothing happens when the presenter or its sections are null.
                    new SectionsObserver(fragment).onChanged(presenter.getSections());
                }
                break;
            case 2:
                viewModel.togglePlayback();
                break;
            case 7:
                Integer current = viewModel.getPosition().getValue();
                // The speed wraps from 200 back to 50. For example, 150 becomes 200 and 200
                // becomes 50, and a null value also gives 50. It is stored in the user settings
                // and in the view model's value, then sent to the controls as a fraction, so 200
                // becomes 2.0f.
                int speed = current == null || current >= 200 ? 50 : current + 50;
                ServiceLocator.getInstance().userSettings.setSavedPosition(speed);
                viewModel.getPosition().setValue(speed);
                if (controls != null) {
                    controls.setPlaybackSpeed(speed / 100f);
                }
                break;
            // Kinds 3, 4 and 5 map to their own actions, and any other kind, 6 included, rewinds.
            // With null controls, none of them does anything.
            default:
                if (controls != null) {
                    if (kind == 3) {
                        controls.skipToNext();
                    } else if (kind == 4) {
                        controls.skipToPrevious();
                    } else if (kind == 5) {
                        controls.fastForward();
                    } else {
                        controls.rewind();
                    }
                }
        }
    }
}
