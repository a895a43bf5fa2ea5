/*
 * Handles taps on links in the authorization text by mapping the two fixed terms-of-use and
 * privacy link strings to the configured legal and privacy-policy URLs, then opening the result
 * through the page controller.
 */
package app.auth.authorization;

import app.di.ServiceLocator;
import app.links.LinkMovement.LinkHandler;

public final class LinkClickListener implements LinkHandler {

    public final AuthorizationFragment fragment;

    public LinkClickListener(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onLinkClick(String url) {
        AuthorizationFragment authorizationFragment = this.fragment;
        // A null url is ignored, and any url other than the two fixed strings is opened unchanged.
        if (url != null) {
            if ("pressreader://terms-of-use".equals(url)) {
                url = authorizationFragment.featureFlags.getAboutInfoSettings().getLegalUrl();
            } else if ("pressreader://privacy".equals(url)) {
                url = authorizationFragment.featureFlags.getAboutInfoSettings().getPrivacyPolicyUrl();
            }
            ServiceLocator instance = ServiceLocator.getInstance();
            instance.getPageController().openUrl(authorizationFragment.getActivity(), url);
        }
    }
}
