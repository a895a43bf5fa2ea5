package app.auth.authorization;

import android.view.View;

/**
 * Reposition the skip and back buttons whenever the content layout changes.
 */
public final class ContentLayoutListener implements View.OnLayoutChangeListener {

    public final AuthorizationFragment fragment;

    public ContentLayoutListener(AuthorizationFragment authorizationFragment) {
        this.fragment = authorizationFragment;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        this.fragment.setupSkipAndBackButtons();
    }
}
