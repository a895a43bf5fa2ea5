/*
 * Tracks a drawer's slide offset to set a dragged flag once the drawer opens past 0.3, and clears
 * that flag when the drawer closes.
 */
package app.torsatra;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.Objects;

import app.article.actions.flow.FlowListener;

public class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final FlowListener listener;
    /**
     * Starts at -1 so that the first slide event always counts as an increase.
     */
    public float slideOffset;
    public boolean dragged;

    public DrawerStateListener(NewspaperView view, FlowListener flowListener) {
        this.listener = flowListener;
        this.slideOffset = -1.0f;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerSlide(View view, float f) {
        // Set only while the offset is rising and above 0.3: going from 0.25 to 0.4 sets it, while
        // closing from 0.5 to 0.4 does not; it then stays set until onDrawerClosed.
        if (!this.dragged && f > 0.3d && f > this.slideOffset) {
            Objects.requireNonNull(this.listener);
            this.dragged = true;
        }
        this.slideOffset = f;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerOpened(View view) {
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerClosed(View view) {
        this.dragged = false;
    }

    @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
    public void onDrawerStateChanged(int i) {
    }
}
