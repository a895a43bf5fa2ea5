package app.onboarding.banner;

import android.app.Activity;
import android.view.View;

/**
 * Listens for clicks on the back button of {@link OnboardingFinishedBanner} and
 * forwards them to the activity's back navigation.
 */
public final class BackButtonListener implements View.OnClickListener {
  public final OnboardingFinishedBanner host;

  public BackButtonListener(final OnboardingFinishedBanner host) {
    this.host = host;
  }

  @Override
  public void onClick(final View v) {
    // getActivity may return null once the banner is detached; the click is then ignored rather
    // than navigating.
    final Activity activity = this.host.getActivity();

    if (activity != null) {
      activity.onBackPressed();
    }
  }
}
