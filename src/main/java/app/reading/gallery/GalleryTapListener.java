/*
 * Gesture callback for one gallery page. A confirmed single tap flips the shared gallery's
 * fullscreen flag, shows or hides that page's caption overlay to match and then lets the gallery
 * apply the new state.
 */
package app.reading.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evsanor.pressreader.android.reading.simple.TorsaTra;
import com.evsanor.stlouis.android.hc.R;

public class GalleryTapListener implements GestureDetector.OnDoubleTapListener {
    public final GalleryPagerAdapter owner;
    public final View root;
    public GalleryTapListener(GalleryPagerAdapter galleryPagerAdapter, View view) {
        this.owner = galleryPagerAdapter;
        this.root = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Double-tap events are left unconsumed.
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        TorsaTra torsaTra = this.owner.gallery;
        View view  = this.root;
        // A single tap toggles the caption and index overlay
        torsaTra.fullscreen ^= true;
        view.findViewById(R.id.dataLayout).setVisibility(torsaTra.fullscreen ? View.INVISIBLE : View.VISIBLE);
        // Only this page's overlay is set directly. updateFullscreenState runs after the flag
        // changes, so it sees the new value.
        torsaTra.updateFullscreenState();
        return false;
    }
}
