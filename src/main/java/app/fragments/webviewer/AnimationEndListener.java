package app.fragments.webviewer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a slide: the view that slid away is hidden and the terminal view takes its place.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    public final View onStartView;
    public final View terminalView;

    public AnimationEndListener(View onStartView, View terminalView) {
        this.onStartView = onStartView;
        this.terminalView = terminalView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onStartView.setVisibility(View.GONE);
        terminalView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
