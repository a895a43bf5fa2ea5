/*
 * Declares the two sponsor-tap callbacks, each given an activity, list position and title.
 */
package app.analytics.tracking;

import android.app.Activity;

public interface SponsorPdfTapListener {
    void trackSponsorCarouselTap(Activity activity, int position, String title);

    void trackSponsorWelcomeTap(Activity activity, int position, String title);
}
