/*
 * Click handler that opens the registration screen on the fragment's dialog router. Unless web
 * registration is enabled, it first adds a RouterTransitionListener to that router. It then builds
 * the arguments bundle and opens registration with the fragment's request code.
 */
package app.auth.authorization;

import android.os.Bundle;
import android.view.View;

import java.util.Arrays;

import app.di.ServiceLocator;

public final class TrialDialogClickListener implements View.OnClickListener {

    public final AuthorizationFragment fragment;

    public TrialDialogClickListener(AuthorizationFragment authorizationFragment, boolean z) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onClick(View view) {
        AuthorizationFragment authorizationFragment = this.fragment;
        com.bluelinelabs.conductor.Router dialogRouter = authorizationFragment.getDialogRouter();
        if (!authorizationFragment.featureFlags.getOemBuildParams().getUseWebRegistration()) {
            if (dialogRouter != null) {
                RouterTransitionListener listener = new RouterTransitionListener(authorizationFragment, dialogRouter);
                // The listener is registered only once
                {
                    dialogRouter.addChangeListener(listener);
                }
            }
        }
        Bundle args = authorizationFragment.getArgs();
        Bundle bundle;
        // When returning to payment, all of the fragment's arguments are carried over; otherwise
        // the bundle holds only the four flags set below.
        if (authorizationFragment.returnToPayment) {
            bundle = new Bundle(args);
        } else {
            bundle = new Bundle();
        }
        for (String str : Arrays.asList(new String[]{"navigate_to_trial_dialog", "show_skip_button", "show_onboarding_text", "skip_registration_confirmation"})) {
            // Each flag is written explicitly and defaults to false when it is absent, so a copied
            // bundle ends up with the same values.
            bundle.putBoolean(str, authorizationFragment.getArgs().getBoolean(str, false));
        }
        // Without a dialog router, nothing is opened.
        if (dialogRouter != null) {
            ServiceLocator.getInstance().getPageController().openRegistration(dialogRouter, bundle, authorizationFragment.getRequestCode());
        }
    }
}
