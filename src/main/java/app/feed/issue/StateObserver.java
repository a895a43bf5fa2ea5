package app.feed.issue;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.stlouis.android.hc.R;

/**
 * The radio screen's connection states: kind 0 shows the offline notice in the playback status,
 * kind 1 the loading indicator while the articles refresh, kind 2 enables the playback controls
 * once the player service is connected (and starts its radio on the screen's arguments).
 */
public final class StateObserver implements Observer<Boolean> {
    private static final int[] CONTROLS = {R.id.playback_control_play, R.id.playback_control_next,
            R.id.playback_control_prev, R.id.playback_control_skip15, R.id.playback_control_rewind15,
            R.id.playback_control_speed};

    public final int kind;
    public final RadioListenFragment fragment;

    public StateObserver(int kind, RadioListenFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean value) {
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        boolean set = Boolean.TRUE.equals(value);
        if (kind == 0) {
            TextView status = view.findViewById(R.id.playback_control_status);
            status.setText(R.string.error_network_error);
            status.setVisibility(set ? View.VISIBLE : View.GONE);
        } else if (kind == 1) {
            view.findViewById(R.id.radio_loading).setVisibility(set ? View.VISIBLE : View.GONE);
        } else {
            // Once connected, the player service is told what to read: this screen's issue or article.
            if (set) fragment.viewModel.getServiceConnection().sendCommand("COMMAND_INIT_RADIO_PROVIDER", fragment.getArgs());
            for (int id : CONTROLS) {
                view.findViewById(id).setEnabled(set);
            }
        }
    }
}
