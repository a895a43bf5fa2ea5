/*
 * Reacts to the trial pager settling on a new step. It logs the step page, fades in that step's
 * background and moves the dot indicator to match.
 */
package app.ui.trial;

import com.evsanor.pressreader.android.view.DotPager;
import com.evsanor.stlouis.android.hc.R;

import app.list.scroll.RecyclerPagerCallback.PageChangeListener;

public final class PagerChangeListener implements PageChangeListener {

  public final TrialDetailsFragment screen;
  public final DotPager pager;

  public PagerChangeListener(final TrialDetailsFragment screen, final DotPager pager) {
    super();

    this.screen = screen;
    this.pager = pager;
  }

  @Override
  public void onPositionChanged(int oldPosition, int newPosition) {
    // Reports for the same position are ignored, so swiping back onto the current page does not
    // replay the animation.
    if (newPosition != oldPosition) {
      switch (newPosition) {
        case 0:
          screen.trackPage("/fensator/premiumvaluedetails/1");
          screen.animateBackground(newPosition, R.drawable.trial_banner_background_1);
          break;
        case 1:
          screen.trackPage("/fensator/premiumvaluedetails/2");
          screen.animateBackground(newPosition, R.drawable.trial_banner_background_2);
          break;
        case 2:
          screen.trackPage("/fensator/premiumvaluedetails/3");
          screen.animateBackground(newPosition, R.drawable.trial_banner_background_3);
          break;
        default:
          break;
      }
      // Runs for every changed position, including ones outside 0–2, which only move the dots.
      pager.setCurrentItem(newPosition);
    }
  }
}
