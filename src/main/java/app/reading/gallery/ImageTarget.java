/*
 * Glide target for one gallery page: when the drawable is ready it hides that page's spinner,
 * shows the image and resets the zoom.
 */
package app.reading.gallery;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.view.TouchImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageTarget extends SimpleTarget<Object> {
    public final ProgressBar progressBar;
    public final TouchImageView imageView;

    public ImageTarget(GalleryPagerAdapter galleryPagerAdapter, ProgressBar progressBar, TouchImageView touchImageView){
        this.progressBar = progressBar;
        this.imageView = touchImageView;
    }

    @Override
    public void onResourceReady(Object data, Transition transition) {
        // Glide's default load delivers a Drawable, which this cast expects.
        Drawable drawable = (Drawable) data;
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setImageDrawable(drawable);
        // Zoom returns to 1.0, so each image that arrives starts unzoomed.
        this.imageView.setZoom(1.0f);
    }
}
