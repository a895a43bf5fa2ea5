/*
 * Starts the trial when the accept button is pressed. It creates a TrialPresenter for the host
 * activity and closes the screen when the flow succeeds or completes.
 */
package app.ui.trial;

import android.app.Activity;
import android.view.View;

import app.torsatra.BaseNavigator;
import app.fensator.TrialPresenter;

public final class YesClickListener implements View.OnClickListener {

  public final TrialDetailsFragment screen;
  /**
   * Receives the fragment's root view and is used only for its context, to find the activity.
   */
  public final View button;

  public YesClickListener(final TrialDetailsFragment screen, final View button) {
    super();
    this.screen = screen;
    this.button = button;
  }

  @Override
  public void onClick(View v) {
    final TrialDetailsFragment screen = this.screen;
    final Activity activity = BaseNavigator.findActivity(this.button.getContext());
    // Drop any trial flow that is still running before starting a new one
    if (screen.dialog != null) {
      screen.dialog.disposables.dispose();
      screen.dialog = null;
    }
    final TrialPresenter dialog = new TrialPresenter(activity);
    // Both outcomes close the screen, so the user leaves after either result.
    dialog.onSuccess = screen::finish;
    dialog.onDone = screen::finish;
    dialog.startTrial();
    // Stored on the screen so onDestroyView, or a later press, can dispose it.
    screen.dialog = dialog;
  }
}
