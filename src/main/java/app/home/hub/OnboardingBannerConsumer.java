/*
 * Event handler that marks the hub as refreshing and records that the personalization-completed
 * card was presented. While the hub is not yet refreshing, it first checks a per-screen preference
 * flag and does nothing unless that flag is set. Once the hub is refreshing, later events repeat
 * the update and the analytics call without the check.
 */
package app.home.hub;

import app.analytics.tracking.AnalyticsTracker;
import app.core.events.PersonalizationEvent;
import app.di.ServiceLocator;

public final class OnboardingBannerConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel owner;

    public OnboardingBannerConsumer(HubViewModel hubViewModel) {
        this.owner = hubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // obj is the event (a PersonalizationEvent, or the hub build's delayed true); only its arrival counts.
        HubViewModel hubViewModel = this.owner;
        if (!hubViewModel.isRefreshing) {
            // The preference key is the banner prefix followed by the screen name. A missing key
            // reads as false, so by default nothing happens.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("DESTINATION_SCREEN_LOCAL_STORE", "screenName");
            ServiceLocator serviceLocator = ServiceLocator.instance;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            // the banner is only shown when onboarding flagged it for this screen
            if (!serviceLocator.getUserSettings().preferences
                    .getBoolean(new StringBuilder().append("need_show_onboarding_finished_banner")
                    .append("DESTINATION_SCREEN_LOCAL_STORE").toString(), false)) {
                return;
            }
        }
        // Setting isRefreshing here means every later call skips the preference check.
        // refreshingState uses postValue, so this handler may run off the main thread.
        hubViewModel.isRefreshing = true;
        hubViewModel.refreshingState.postValue(Boolean.TRUE);
        hubViewModel.tracker.onCardAction(AnalyticsTracker.CardType.PersonalizationCompleted, AnalyticsTracker.CardAction.Presented, AnalyticsTracker.CardPlacement.Publications);
    }
}
