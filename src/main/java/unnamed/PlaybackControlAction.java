/*
 * A no-argument action for the radio listening screen, with kind choosing the step. Kinds 0 and 1
 * skip to the next or previous item through the media TransportControls. Kinds 2 and 3 move to the
 * previous or next section through the RadioPresenter. Each call looks up the view model again
 * through RadioListenFragment.requireViewModel on the observer's fragment.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import android.support.v4.media.session.MediaControllerCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.feed.issue.RadioListenFragment;
import app.feed.issue.ViewModelGestureObserver;
import article.feed.RadioPresenter;

public final class PlaybackControlAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object owner;

    public PlaybackControlAction(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Unit invoke() {
        // Kind 0 is handled after this block, at the end of the method.
        if (this.kind != 0) {
            RadioPresenter radioPresenter;
            int i = this.kind;
            if (i == 1) {
                MediaControllerCompat.TransportControls controls = RadioListenFragment.requireViewModel(((ViewModelGestureObserver) this.owner).fragment).getController();
                // getController may return null; the skip is then dropped.
                if (controls != null) {
                    controls.skipToPrevious();
                }
                return Unit.INSTANCE;
            } else if (i == 2) {
                radioPresenter = RadioListenFragment.requireViewModel(((ViewModelGestureObserver) this.owner).fragment).presenter;
                // presenter may be null; then the section move is skipped and Unit is still
                // returned.
                if (radioPresenter != null) {
                    radioPresenter.previousSection();
                }
                return Unit.INSTANCE;
            } else if (i == 3) {
                radioPresenter = RadioListenFragment.requireViewModel(((ViewModelGestureObserver) this.owner).fragment).presenter;
                if (radioPresenter != null) {
                    radioPresenter.nextSection();
                }
                return Unit.INSTANCE;
            } else {
                throw null;
            }
        }
        MediaControllerCompat.TransportControls controls2 = RadioListenFragment.requireViewModel(((ViewModelGestureObserver) this.owner).fragment).getController();
        if (controls2 != null) {
            controls2.skipToNext();
        }
        return Unit.INSTANCE;
    }
}
