/*
 * Layout-change listener that reruns the fragment's skip and back button setup after every layout
 * change of its view, whatever the old and new bounds are.
 */
package app.auth.authorization;

import android.view.View;

public final class ContentLayoutListener implements View.OnLayoutChangeListener {

    public final AuthorizationFragment fragment;

    public ContentLayoutListener(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.fragment.setupSkipAndBackButtons();
    }
}
