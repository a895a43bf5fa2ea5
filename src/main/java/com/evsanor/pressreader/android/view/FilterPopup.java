/*
 * A panel, hidden at first, that slides up from below the screen to show and slides back down to
 * hide. It holds a title and a vertical list. Taps on the title bar go to a dismiss listener, and
 * setShowPopup drives a 300 ms animation of translationY, setting the panel to GONE once the hide
 * animation ends.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.stlouis.android.hc.R;

import app.reader.ui.FilterPopupDismissListener;
import app.reader.ui.FilterPopupClickListener;

public class FilterPopup extends RelativeLayout {

    public static final int DEFAULT_FLAG = 0;

    public ListLayoutRecyclerView listView;
    public ObjectAnimator slideAnimator;
    public TextView titleView;

    public FilterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.local_store_filter_popup, this);
        // Starts GONE; only setShowPopup(true) makes it visible.
        this.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.txtTitle);
        listView = (ListLayoutRecyclerView) findViewById(R.id.list);
        listView.getCurrentList().setLayoutManager(new LinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false
        ));

        findViewById(R.id.titleLayout).setOnClickListener(new FilterPopupDismissListener(this));
        // The root gets a shared click listener instance.
        this.setOnClickListener(FilterPopupClickListener.INSTANCE);
    }

    public ListLayoutRecyclerView getList() {
        return listView;
    }

    public void setShowPopup(boolean show) {
        // Any running slide is cancelled first, so that two animators never drive translationY at
        // the same time.
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        // The full screen height in pixels is the offset that puts the panel just off screen.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (show) {
            setVisibility(View.VISIBLE);
            // Show slides from one screen height below its position up to its laid-out position.
            slideAnimator = ObjectAnimator.ofFloat(this, "translationY", metrics.heightPixels, 0);
        } else {
            // Hide starts from the current translation, so a show that is only half done reverses
            // from where it stopped.
            slideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), metrics.heightPixels);
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(300);
        slideAnimator.start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
