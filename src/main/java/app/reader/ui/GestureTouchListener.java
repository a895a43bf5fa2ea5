/*
 * Touch listener for article details that feeds events to a GestureDetector and tracks two-finger
 * spans. onTouch records the distance between two pointers when a second pointer goes down. While
 * moving, it ends the pinch once that distance changes by more than 100 pixels and keeps that
 * event from the detector. A double tap calls back on the details view unless ignoreDoubleTap is
 * set, and a single tap tries clickIfHit on the header image, the inline images and the vote view
 * in turn. The tap handlers cast the outer object to ArticleDetailsView.ArticleGestureListener, so
 * it must be that subclass.
 */
package app.reader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.evsanor.pressreader.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.stlouis.android.hc.R;

import java.util.List;
import java.util.Objects;

public class GestureTouchListener implements View.OnTouchListener {
    /**
     * Shared between onTouch calls: the pointer count of the last event, the span at pinch start
     * (-1 when none) and whether a pinch is being tracked.
     */
    public final class TouchState {
        public int pointerCount;
        public int startSpan;
        public boolean active;

        /**
         * Needs at least two pointers, because index 1 is read; the straight-line distance is
         * truncated, so pointers at (0,0) and (30,40) give 50.
         */
        public final int spanOf(MotionEvent event) {
            float x0 = event.getX(0);
            float x1 = event.getX(1);
            float y0 = event.getY(0);
            float y1 = event.getY(1);
            float x = x0 - x1;
            float y = y0 - y1;
            int span = (int) Math.sqrt(y * y + x * x);
            return span;
        }
    }

    public final class TapFlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // Only horizontal-dominant flings over 100 pixels and 100 pixels per second pass;
                // the method returns false in every case, so flings are never reported as
                // consumed.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            Objects.requireNonNull(GestureTouchListener.this);
                        } else {
                            Objects.requireNonNull(GestureTouchListener.this);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Skipped while ignoreDoubleTap is set; onSingleTapUp clears that flag on every tap.
            if (!((ArticleDetailsView.ArticleGestureListener) GestureTouchListener.this).ignoreDoubleTap) {
                ((ArticleDetailsView.ArticleGestureListener) GestureTouchListener.this).detailsView.onBackClicked();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            ArticleDetailsView.ArticleGestureListener gestureListener = (ArticleDetailsView.ArticleGestureListener) GestureTouchListener.this;
            gestureListener.ignoreDoubleTap = false;
            ImageView headerImage = gestureListener.detailsView.headerImage;
            // clickIfHit is tried on the header image, then each inline image, then the vote view,
            // stopping at the first hit; every path returns the base class result.
            if (headerImage != null && gestureListener.clickIfHit(headerImage, e)) {

                return super.onSingleTapUp(e);
            }
            List<ImageView> imageViews = gestureListener.detailsView.imageViews;
            if (imageViews != null) {
                for (ImageView imageView : imageViews) {
                    if (gestureListener.clickIfHit(imageView, e)) {
                        return super.onSingleTapUp(e);
                    }

                }
            }
            View voteRootView = gestureListener.detailsView.findViewById(R.id.vote_root_view);
            if (voteRootView != null) {
                if (gestureListener.clickIfHit(voteRootView, e)) {

                    return super.onSingleTapUp(e);
                }
                return  super.onSingleTapUp(e);
            }

            return super.onSingleTapUp(e);

        }
    }

    public final TouchState touchState = new TouchState();
    public final GestureDetector gestureDetector = new GestureDetector(new TapFlingListener());

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchState touchState = this.touchState;
        boolean consumed = false;
        touchState.pointerCount = event.getPointerCount();
        // getAction is compared whole, so this matches only a second pointer going down at pointer
        // index 1, and it records the starting span.
        if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            if(touchState.pointerCount > 1) {
                touchState.active = true;
                touchState.startSpan = touchState.spanOf(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchState.active = false;
            touchState.startSpan = -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                    && touchState.active
                    && touchState.pointerCount > 1
                    && touchState.startSpan != -1) {

                // Example: a start span of 200 and a current span of 320 give a difference of 120,
                // which is above 100, so the pinch ends and this event is not passed to the
                // detector.
                int span = touchState.spanOf(event);
                int spanDiff = Math.abs(touchState.startSpan - span);
                if (spanDiff > 100) {
                    touchState.active = false;
                    touchState.startSpan = -1;
                    Objects.requireNonNull((ArticleDetailsView.ArticleGestureListener) GestureTouchListener.this);

                               consumed = true;
                }

        }
        // The listener returns false in every case, so the view's own touch handling still runs.
        if (!consumed) gestureDetector.onTouchEvent(event);
        return false;
    }
}
