/*
 * An androidx.lifecycle Observer that copies radio playback values onto a RadioListenFragment's
 * widgets, with kind choosing the widget. Kind 0 swaps the speed button icon. Kind 1 sets the seek
 * bar maximum to the duration. Kind 2 sets the seek bar position and the played-time text. Kind 3
 * sets the time-left text. Kinds 1 to 3 look widgets up on the fragment's view and skip the update
 * when the view or the widget is null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evsanor.stlouis.android.hc.R;

import kotlin.jvm.internal.Intrinsics;

import app.feed.issue.RadioListenFragment;

public final class PlaybackObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object owner;

    public PlaybackObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i != 0) {
            View view;
            if (i != 1) {
                if (i == 2) {
                    // The value is the position. The same number drives the seek bar and, through
                    // formatTime, the played-time text, so the two stay in step.
                    Integer num = (Integer) obj;
                    view = ((RadioListenFragment) this.owner).getView();
                    if (view != null) {
                        SeekBar seekBar = (SeekBar) view.findViewById(R.id.radio_playback_progress);
                        if (seekBar != null) {
                            Intrinsics.checkNotNullExpressionValue(num, "progress");
                            seekBar.setProgress(num.intValue());
                        }
                    }
                    view = ((RadioListenFragment) this.owner).getView();
                    if (view != null) {
                        TextView textView = (TextView) view.findViewById(R.id.radio_playback_played);
                        if (textView != null) {
                            textView.setText(RadioListenFragment.formatTime((RadioListenFragment) this.owner, num.intValue()));
                        }
                    }
                } else if (i == 3) {
                    Integer left = (Integer) obj;
                    view = ((RadioListenFragment) this.owner).getView();
                    if (view != null) {
                        TextView leftText = (TextView) view.findViewById(R.id.radio_playback_left);
                        if (leftText != null) {
                            RadioListenFragment fragment = (RadioListenFragment) this.owner;
                            Intrinsics.checkNotNullExpressionValue(left, "left");
                            leftText.setText(RadioListenFragment.formatTime(fragment, left.intValue()));
                        }
                    }
                } else {
                    throw null;
                }
            } else {
                // This maximum bounds the later setProgress calls from kind 2, which the seek bar
                // clamps to its range.
                Integer duration = (Integer) obj;
                view = ((RadioListenFragment) this.owner).getView();
                if (view != null) {
                    SeekBar seekBar = (SeekBar) view.findViewById(R.id.radio_playback_progress);
                    if (seekBar != null) {
                        Intrinsics.checkNotNullExpressionValue(duration, "duration");
                        seekBar.setMax(duration.intValue());
                    }
                }
            }
        } else {
            Integer speed = (Integer) obj;
            // Kind 0 reads the speedButton field directly instead of looking the view up, and does
            // nothing while that field is null.
            ImageView speedButton = ((RadioListenFragment) this.owner).speedButton;
            if (speedButton != null) {
                // Maps speed to an icon: 50 gives ic_05x, 100 gives ic_10x, 150 gives ic_15x, and
                // any other value, null included, gives ic_20x.
                speedButton.setImageResource(!(speed != null && speed.intValue() == 50) ? !(speed != null && speed.intValue() == 100) ? !(speed != null && speed.intValue() == 150) ? R.drawable.ic_20x : R.drawable.ic_15x : R.drawable.ic_10x : R.drawable.ic_05x);
            }
        }
    }
}
