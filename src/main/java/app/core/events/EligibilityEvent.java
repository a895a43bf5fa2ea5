package app.core.events;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

/**
 * Posted when the trial eligibility check finds the user not eligible.
 */
public final class EligibilityEvent {
    public final TrialEligibilityResponse eligibility;

    public EligibilityEvent(TrialEligibilityResponse eligibility) {
        this.eligibility = eligibility;
    }
}
