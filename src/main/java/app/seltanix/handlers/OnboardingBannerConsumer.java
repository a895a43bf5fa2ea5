/*
 * Reacts to a personalization event on the home feed by showing the home destination screen once
 * after onboarding finishes. A stored preference flag gates the whole step. When the flag is set,
 * it is cleared, the screen is pushed on the view's router with animated transitions, a card
 * presentation is tracked and the feed is reloaded. When the flag is unset or missing, nothing
 * happens.
 */
package app.seltanix.handlers;

import com.evsanor.pressreader.android.reading.seltanix.flows.HomeFeedView;

import java.util.Objects;

import app.analytics.tracking.AnalyticsTracker;
import app.torsatra.BaseNavigator;
import app.di.ServiceLocator;
import app.core.events.PersonalizationEvent;
import app.fragments.webviewer.BaseController;

public final class OnboardingBannerConsumer implements io.reactivex.functions.Consumer {
    public final HomeFeedView feedView;

    public OnboardingBannerConsumer(HomeFeedView feedView) {
        this.feedView = feedView;
    }

    @Override
    public final void accept(Object obj) {
        HomeFeedView feedView = this.feedView;
        PersonalizationEvent event = (PersonalizationEvent) obj;
        Objects.requireNonNull(feedView);
        String screenName = "DESTINATION_SCREEN_HOME";
        ServiceLocator locator = ServiceLocator.getInstance();
        // The key joins the prefix and screen name with no separator, giving
        // need_show_onboarding_finished_bannerDESTINATION_SCREEN_HOME; a missing key reads as
        // false.
        if (locator.getUserSettings().preferences.getBoolean(new StringBuilder().append("need_show_onboarding_finished_banner").append(screenName).toString(), false)) {
            com.bluelinelabs.conductor.Router router = BaseNavigator.findRouter(feedView.getContext());
            locator = ServiceLocator.getInstance();
            // Clearing the flag before navigating makes this one-shot, because a later event reads
            // false and does nothing; apply() writes the change asynchronously.
            locator.getUserSettings().preferences.edit().putBoolean(new StringBuilder().append("need_show_onboarding_finished_banner").append(screenName).toString(), false).apply();
            locator = ServiceLocator.getInstance();
            BaseNavigator navigator = locator.getNavigator();
            BaseController screen = navigator.createControllerByName(screenName);
            // createControllerByName may return null when no such screen is registered; then no transition
            // runs, but tracking and reload still happen.
            if (screen != null) {
                com.bluelinelabs.conductor.RouterTransaction transaction = com.bluelinelabs.conductor.RouterTransaction.with(screen);
                // Separate animations are created for the push (true) and the pop (false).
                transaction.pushChangeHandler(navigator.createAnimation(true));
                transaction.popChangeHandler(navigator.createAnimation(false));
                router.pushController(transaction);
            }

            // Recorded as a PersonalizationCompleted card with the Presented action in the ForYou
            // placement.
            ServiceLocator.getInstance().analyticsTracker.onCardAction(AnalyticsTracker.CardType.PersonalizationCompleted, AnalyticsTracker.CardAction.Presented, AnalyticsTracker.CardPlacement.ForYou);
            // Reloads the feed with a null argument once navigation and tracking are done.
            feedView.loadFlow(null);
        }
    }
}
