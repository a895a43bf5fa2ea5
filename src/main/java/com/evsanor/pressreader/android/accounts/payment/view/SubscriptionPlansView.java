/*
 * Rebuilds the plan rows each time showPlans or setSubscriptions gets a list. Each row is
 * inflated, filled with the plan's name and price, and given a SubscriptionSelectListener. It is
 * then paired with its subscription in planItems and marked when its product id equals
 * selectedSubscriptionId, so that id must be set before showPlans runs. Disposables held by the
 * view are cleared when it leaves the window.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.stlouis.android.hc.R;

import java.util.ArrayList;
import java.util.List;

import billing.ui.listeners.SubscriptionSelectListener;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The list of subscription plans: one row a plan, the chosen one marked. A click on a plan goes to
 * the listener's screen, or marks the plan when the view has no listener.
 */
public class SubscriptionPlansView extends LinearLayout {
    /** The screen that takes the chosen plan. */
    public interface Listener {
    }

    public static class PlanItem {
        public final Subscription subscription;
        public final View view;

        public PlanItem(Subscription subscription, View view) {
            this.subscription = subscription;
            this.view = view;
        }
    }

    public Listener listener;
    public List<PlanItem> planItems;
    public String selectedSubscriptionId;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SubscriptionPlansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSubscriptionPlansViewListener(Listener listener) {
        this.listener = listener;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        showPlans(subscriptions);
    }

    public void showPlans(List<Subscription> subscriptions) {
        // Old rows and pairs are dropped first, so a second call replaces the list rather than
        // appending to it.
        removeAllViews();
        planItems = new ArrayList<>();
        for (Subscription subscription : subscriptions) {
            // Inflated against this view to get its layout params, but not attached; addView
            // attaches it only after it is filled.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.payment_product_info, this, false);
            ((TextView) row.findViewById(R.id.product_title)).setText(subscription.subscriptionName);
            ((TextView) row.findViewById(R.id.product_price)).setText(subscription.price);
            row.findViewById(R.id.product_price).setVisibility(VISIBLE);
            row.setOnClickListener(new SubscriptionSelectListener(this, subscription));
            PlanItem item = new PlanItem(subscription, row);
            planItems.add(item);
            // A null product id is never marked. For example, with selectedSubscriptionId
            // "monthly", only a row whose productId is "monthly" is selected.
            setPlanSelected(item, subscription.productId != null && subscription.productId.equals(selectedSubscriptionId));
            addView(row);
        }
    }

    public void setPlanSelected(PlanItem item, boolean selected) {
        item.view.setSelected(selected);
    }

    public int getViewHeight() {
        return getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes the held subscriptions but keeps the container usable if the view is
        // attached again.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
