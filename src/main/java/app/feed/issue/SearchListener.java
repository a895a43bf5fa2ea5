package app.feed.issue;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evsanor.stlouis.android.hc.R;

/**
 * The radio screen's reactions: kind 0 runs the voice data check the service asks for, kind 1
 * offers to install the article's language (or read it in English), kind 2 switches the play
 * button between play and pause, kinds 3 and 4 apply the loading indicator's and the article
 * preview's visibility.
 */
public final class SearchListener implements Observer<Object> {
    // RadioListenFragment's request codes: TTS_INSTALL_DATA and TTS_CHECK_DATA
    private static final int TTS_INSTALL_DATA = 10001;
    private static final int TTS_CHECK_DATA = 10002;

    public final int kind;
    public final RadioListenFragment fragment;

    public SearchListener(int kind, RadioListenFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        View view = fragment.getView();
        switch (kind) {
            case 0:
                if (Boolean.TRUE.equals(value)) {
                    fragment.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), TTS_CHECK_DATA);
                }
                break;
            case 1:
                if (Boolean.TRUE.equals(value)) {
                    fragment.showTtsMissingDialog(fragment.getString(R.string.tts_language_not_installed),
                            fragment.getString(R.string.btn_ok), fragment.getString(R.string.tts_read_in_english),
                            () -> fragment.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), TTS_INSTALL_DATA),
                            null,
                            () -> RadioListenFragment.requireViewModel(fragment).getServiceConnection().sendCommand("COMMAND_TTS_FORCE_ENGLISH", new android.os.Bundle()));
                }
                break;
            case 2:
                ImageView play = view != null ? (ImageView) view.findViewById(R.id.playback_control_play) : null;
                if (play != null) {
                    play.setImageResource(Boolean.TRUE.equals(value) ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
                }
                break;
            case 3:
            case 4:
                View target = view != null ? view.findViewById(kind == 3 ? R.id.radio_loading : R.id.article_preview_switcher) : null;
                if (target != null) {
                    target.setVisibility((Integer) value);
                }
                break;
            default:
        }
    }
}
