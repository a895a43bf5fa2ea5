package com.evsanor.pressreader.android.registration;

/**
 * The promo-info of a subscription in the "get-subscriptions-list" answer: its promo product, price
 * and duration.
 */
public class PromoCampaign {
    public int duration;
    public String productId;
    public String price;
}
