package app.main.flow;

import android.view.View;

import com.evsanor.pressreader.android.oem.Main;

/**
 * Restarts the start screen, so the re-enabled onboarding runs again.
 */
public final class RestartClickListener implements View.OnClickListener {
    public final Main activity;

    public RestartClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // the start's view model ran its flow once; a new one runs it again
        activity.getViewModelStore().clear();
        activity.recreate();
    }
}
