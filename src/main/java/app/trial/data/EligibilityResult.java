package app.trial.data;

import android.util.SparseArray;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import java.util.List;

/**
 * The four answers a trial eligibility check combines: registration fields, the eligibility
 * response, the subscriptions on offer and whether the user is already unlimited.
 */
public final class EligibilityResult {
    public final SparseArray fields;
    public final TrialEligibilityResponse eligibility;
    public final List subscriptions;
    public final Boolean unlimited;

    public EligibilityResult(SparseArray fields, TrialEligibilityResponse eligibility, List subscriptions, Boolean unlimited) {
        this.fields = fields;
        this.eligibility = eligibility;
        this.subscriptions = subscriptions;
        this.unlimited = unlimited;
    }
}
