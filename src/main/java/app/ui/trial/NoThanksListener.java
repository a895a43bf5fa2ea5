/*
 * Handles the decline button on the trial details screen by logging the decline page and closing
 * the screen.
 */
package app.ui.trial;

import android.view.View;

public final class NoThanksListener implements View.OnClickListener {

  public final TrialDetailsFragment screen;

  public NoThanksListener(final TrialDetailsFragment screen) {
    super();
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    this.screen.trackPage("/fensator/premiumvaluedetails/nothanks");
    this.screen.finish();
  }
}
