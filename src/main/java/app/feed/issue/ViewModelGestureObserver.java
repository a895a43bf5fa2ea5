/*
 * Rebuilds swipe handling on the article preview switcher whenever the feed type changes. Vertical
 * flings are enabled only for FeedType.ISSUE. The four directions are bound to
 * PlaybackControlAction instances created with codes 0 to 3 for left, right, down and up, matching
 * FlingGestureListener's constructor order. Each change installs a new touch listener, replacing
 * the previous one.
 */
package app.feed.issue;

import android.app.Activity;
import android.view.GestureDetector;
import android.widget.ViewSwitcher;

import app.feed.model2.FeedType;
import unnamed.PlaybackControlAction;

public final class ViewModelGestureObserver implements androidx.lifecycle.Observer {

    public final RadioListenFragment fragment ;

    public ViewModelGestureObserver(RadioListenFragment listFragment) {
        this.fragment = listFragment;
    }

    @Override
    public void onChanged(Object t) {
        FeedType feedType = (FeedType) t;
        Activity activity = fragment.getActivity();
        boolean vertical = (feedType == FeedType.ISSUE);
        PlaybackControlAction l = new PlaybackControlAction(0, this );
        PlaybackControlAction r = new PlaybackControlAction(1, this );
        PlaybackControlAction dn = new PlaybackControlAction(2, this );
        PlaybackControlAction up = new PlaybackControlAction(3, this );
        FlingGestureListener flingListener = new FlingGestureListener(vertical,l, r, dn, up);

        GestureDetector gestureDetector = new GestureDetector(activity, flingListener);
        ViewSwitcher articlePrevSwitcher = fragment.articlePreviewSwitcher;
        if (articlePrevSwitcher != null) {
            articlePrevSwitcher.setOnTouchListener(new SwipeTouchListener(gestureDetector));
        }
    }

}
