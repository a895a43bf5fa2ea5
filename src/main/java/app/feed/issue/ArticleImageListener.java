/*
 * Glide request callback that, when the masthead image fails to load, falls back to the toolbar
 * title text and hides the masthead view. Both callbacks return false, so Glide still applies its
 * own default handling: it sets the resource on success and the error drawable, if any, on
 * failure.
 */
package app.feed.issue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.feed.model2.Article;

public final class ArticleImageListener implements RequestListener {

    public final RadioListenFragment queueInside;

    public ArticleImageListener(RadioListenFragment fragment, Article article) {
        queueInside = fragment;
    }

    @Override
    public boolean onResourceReady(Object resource,
                     Object model,
                     Target target,
                     DataSource dataSource,
                     boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Undoes the swap ArticlePreviewObserver makes before starting the load, so the toolbar is
        // never left with neither a title nor an image.
        TextView titleTxt = queueInside.toolbarTitle;
        if (titleTxt != null) {
            titleTxt.setVisibility(View.VISIBLE);
        }
        ImageView masthead = queueInside.toolbarMasthead;
        if (masthead != null) {
            masthead.setVisibility(View.GONE);
        }
        return false;
    }

}
