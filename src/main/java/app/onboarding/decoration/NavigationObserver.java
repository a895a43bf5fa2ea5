/*
 * Reacts to Finish events from the onboarding publications view model. It may first open a screen
 * on the main router based on the event's destination. It then finishes the fragment with a result
 * code and an intent carrying that destination, and clears legacy activity state when the code is
 * -1. Null events and other event types are ignored.
 */
package app.onboarding.decoration;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import app.torsatra.BaseNavigator;
import app.torsatra.BaseReaderActivity;
import app.di.ServiceLocator;
import app.issues.callbacks.PublicationsViewModel;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class NavigationObserver implements Observer<PublicationsViewModel.Event> {
    public final PublicationsOnboardingFragment owner;

    public NavigationObserver(PublicationsOnboardingFragment publicationsOnboardingFragment) {
        this.owner = publicationsOnboardingFragment;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(PublicationsViewModel.Event event) {
        if (event != null) {
            PublicationsOnboardingFragment publicationsOnboardingFragment = this.owner;
            Objects.requireNonNull(publicationsOnboardingFragment);
            if (event instanceof PublicationsViewModel.Event.Finish) {
                PublicationsViewModel.Event.Finish finish = (PublicationsViewModel.Event.Finish) event;
                String str = finish.destination;
                boolean z = finish.isSkipped;
                com.bluelinelabs.conductor.Router mainRouter = publicationsOnboardingFragment.getMainRouter();
                ServiceLocator serviceLocator = ServiceLocator.AppContext;
                Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                BaseNavigator navigator = serviceLocator.getNavigator();
                if (mainRouter != null) {
                    // The hash code is checked first and then confirmed with equals, so only the
                    // exact home or local-store strings trigger navigation; any other destination
                    // opens nothing.
                    int hashCode = str.hashCode();
                    if (hashCode != 1376883563) {
                        if (hashCode == 1884001793 && str.equals("DESTINATION_SCREEN_HOME")) {
                            navigator.openNewsfeed(mainRouter);
                        }
                    } else if (str.equals("DESTINATION_SCREEN_LOCAL_STORE")) {
                        // The local store is opened only if the navigator supplies a class for it.
                        Class<?> localStoreClass = navigator.getLocalStoreClass();
                        if (localStoreClass != null) {
                            navigator.navigateTo(mainRouter, localStoreClass, null);
                        }
                    }
                }
                // Result code is 0 for the back destination, otherwise 2 when skipped and -1 when
                // not. For example, a home finish that was not skipped gives -1.
                int i = Intrinsics.areEqual(str, "DESTINATION_SCREEN_BACK") ? 0 : z ? 2 : -1;
                Intent intent = new Intent();
                // The destination is returned under DESTINATION_SCREEN_KEY whether or not
                // navigation happened above.
                intent.putExtra("DESTINATION_SCREEN_KEY", str);
                publicationsOnboardingFragment.finishWithTargetController(i, intent);
                // Legacy state is cleared only for the -1 result, and only after the fragment has
                // been finished.
                if (i == -1) {
                    BaseReaderActivity activityAsBase = publicationsOnboardingFragment.getActivityAsBase();
                    if (activityAsBase != null) {
                        activityAsBase.clearLegacyState();
                    }
                }
            }
        }
    }
}
