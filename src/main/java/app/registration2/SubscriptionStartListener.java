/*
 * At the start of each subscription element, creates a new Subscription, points the shared Holder
 * at it and appends it to the result list. The child-element listeners then fill that object, so
 * each subscription element gets its own entry; attributes are ignored.
 */
package app.registration2;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

import app.core.dialogs.Holder;

import org.xml.sax.Attributes;

public final class SubscriptionStartListener implements StartElementListener {
    public final Holder target;
    public final List subscriptions;
    public SubscriptionStartListener(Holder target, List subscriptions) {
        this.target = target;
        this.subscriptions = subscriptions;
    }
    @Override
    public final void start(Attributes attributes) {
       Holder  holder = this.target;
       Subscription subscription = new Subscription();
        holder.value = subscription;
        List subscriptions = this.subscriptions;
        subscriptions.add(this.target.value);
    }}
