/*
 * A logo placeholder: every constructor inflates pr_logoloader into this LinearLayout and keeps
 * references to the logo image and two progress bars, which callers show or hide directly.
 */
package com.evsanor.pressreader.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evsanor.stlouis.android.hc.R;

public class LogoLoaderLayout extends LinearLayout {

    public ImageView logoImage;
    public ProgressBar progressBar;
    public ProgressBar progressBar2;

    public LogoLoaderLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The method is final because constructors call it, and a subclass override would run before
     * the subclass's own fields were set.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pr_logoloader, this);

        logoImage = (ImageView) findViewById(R.id.logoImage);
        progressBar = (ProgressBar) findViewById(R.id.logoProgress);
        progressBar2 = (ProgressBar) findViewById(R.id.logoProgress2);
    }

    /**
     * This returns the declared layout width, so MATCH_PARENT or WRAP_CONTENT come back as
     * negative constants, not pixels.
     */
    public int getLogoWidth() {
        return logoImage.getLayoutParams().width;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public ProgressBar getProgressBar2() {
        return progressBar2;
    }

    public void setLogoVisibility(int visibility) {
        logoImage.setVisibility(visibility);
    }

    /**
     * Only the first progress bar is affected; the second is reached through getProgressBar2.
     */
    public void setLogoProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }


    public LogoLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * LinearLayout's four-argument constructor exists only from Lollipop, so callers on older
     * releases must use the other constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LogoLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }
}
