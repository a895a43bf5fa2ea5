package com.evsanor.pressreader.android.banners.model;

/**
 * Answer of "subscriptions/trial/eligibility" (read with Gson): whether a trial may start,
 * and the promo code that starts it.
 */
public class TrialEligibilityResponse {
    public boolean eligible;
    public String promoCode;
}
